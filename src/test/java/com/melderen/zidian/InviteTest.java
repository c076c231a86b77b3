/*
 * Tests the three buttons of the rating invitation. Each test builds InviteAppraiseActivity and
 * checks its prompt. like opens the store's details page for the app and closes, or toasts when no
 * store can handle it. notLike opens a chooser holding an email with a fixed subject. ignore
 * writes a use count of -10 to the "rate" preferences and closes.
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rating invitation's three answers. */
public class InviteTest extends AppTestCase {

    private static InviteAppraiseActivity invite() {
        InviteAppraiseActivity invite = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        // The prompt is the first visible text anywhere under the window's decor view.
        assertEquals("喜歡字典嗎？給我們一個好評吧！", AppTestCase.texts(invite.getWindow().getDecorView()).get(0));
        return invite;
    }

    @Test
    public void likeOpensTheStoreOrSaysThereIsNone() {
        InviteAppraiseActivity invite = invite();
        invite.findViewById(R.id.likeButton).performClick();
        Intent market = shadowOf(invite).getNextStartedActivity();
        // The store intent points at the app's own package through a market URI, and the
        // invitation closes after sending it.
        assertEquals(Uri.parse("market://details?id=com.melderen.zidian"), market.getData());
        assertTrue(invite.isFinishing());

        InviteAppraiseActivity again = invite();
        // Checking activities makes the market intent unresolvable, so the second tap must end in
        // the no-market toast instead.
        shadowOf(again.getApplication()).checkActivities(true);
        again.findViewById(R.id.likeButton).performClick();
        assertEquals(again.getString(R.string.toast_nomarket), lastToast());
    }

    @Test
    public void notLikeOffersAMail() {
        InviteAppraiseActivity invite = invite();
        invite.findViewById(R.id.notLikeButton).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The message/rfc822 type limits the chooser to email apps.
        assertEquals("message/rfc822", mail.getType());
        assertEquals("字典 意見回饋", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void ignoreStopsAskingForAWhile() {
        InviteAppraiseActivity invite = invite();
        invite.findViewById(R.id.ignoreButton).performClick();
        // Ignoring stores -10 under usecount in the "rate" preferences. Because 0 is the default
        // passed to getInt, a missing key would fail this assert.
        assertEquals(-10, invite.getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("usecount", 0));
        assertTrue(invite.isFinishing());
    }
}
