/*
 * Checks the start-up paths. The splash screen hands over to a main screen with seven tabs and a
 * database file on disk. A character screen opened before the first start reappears once the main
 * screen is up. The rating invitation appears only on the third start.
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melderen.zidian.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestCase {

    @Test
    public void splashHandsOverThroughMyAppToMainWithSevenTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The looper is paused, so the splash's 3 s hand-over runs only once the clock is advanced
        // by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = follow(splash, MainActivity.class);
        waitFor(() -> ((TabLayout) main.findViewById(R.id.tablayout)).getTabCount() == 7);

        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals("搜尋", tabs.getTabAt(0).getText());
        assertEquals("歷史", tabs.getTabAt(6).getText());
        // More than 1,000,000 bytes shows that the dictionary database file is in place and not an
        // empty one.
        assertTrue(main.getDatabasePath(DBHelper.DB_NAME).length() > 1000 * 1000);
    }

    @Test
    public void aCharacterOpenedBeforeTheFirstStartOpensAfterIt() {
        // No main screen has started in this process yet, so the detail screen finishes and starts
        // MainActivity, which finishes in turn and starts the detail screen again.
        DetailHanZiActivity early = Robolectric.buildActivity(DetailHanZiActivity.class,
                new Intent().putExtra("bean", "媽")).setup().get();
        assertTrue(early.isFinishing());
        MainActivity main = follow(early, MainActivity.class);
        waitFor(main::isFinishing);
        DetailHanZiActivity detail = follow(main, DetailHanZiActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.ziText)).length() > 0);
        assertEquals("媽", ((TextView) detail.findViewById(R.id.ziText)).getText().toString());
    }

    @Test
    public void thirdStartInvitesARating() throws Exception {
        for (int start = 1; start <= 3; start++) {
            // Each pass restarts the process before it starts the main screen, so the starts count
            // 1, 2, 3; only start 3 may lead to InviteAppraiseActivity.
            restartProcess();
            MainActivity main = startMain();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(start == 3, next != null && next.getComponent().getClassName().equals(InviteAppraiseActivity.class.getName()));
        }
    }
}
