/*
 * Checks that SettingActivity stores choices through MySPEdit and that a screen already open picks
 * them up. It also checks what the system-font, remove-ads and more-apps rows do when no store is
 * present. Screens are opened through base-class helpers. Results are read from views,
 * preferences, started intents and toasts.
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.zidian.db.MySPEdit;

import org.junit.Test;

/** Settings are kept and refresh the open screens; ads cannot be bought here. */
public class SettingsTest extends AppTestCase {

    /**
     * Throws ClassCastException unless the background is a plain ColorDrawable, which the day and
     * night colour checks rely on.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void fontSizeAndDayModeChangeTheOpenScreens() {
        DetailHanZiActivity detail = openWithBean(DetailHanZiActivity.class, "天");
        View page = detail.findViewById(R.id.wrapLayout);
        assertEquals(ContextCompat.getColor(detail, R.color.bg_color_black), background(page)); // night by default

        SettingActivity settings = open(SettingActivity.class, new Intent()).get();
        // radio2 is checked at first; after radio3 is chosen, the text size reads 28 sp below.
        assertTrue(settings.<android.widget.RadioButton>findViewById(R.id.radio2).isChecked());
        settings.findViewById(R.id.radio3).performClick();
        settings.findViewById(R.id.modeRadio1).performClick();
        // The detail screen was opened before the settings, so the change has to reach it while it
        // is open; waitFor polls until the day colour shows.
        waitFor(() -> background(page) == ContextCompat.getColor(detail, R.color.title_bg));

        float size = ((TextView) detail.findViewById(R.id.meaningText)).getTextSize();
        // 28 sp converted to pixels, e.g. 28.0 px at a scaledDensity of 1; the 0.01 tolerance
        // covers float rounding.
        assertEquals(28 * detail.getResources().getDisplayMetrics().scaledDensity, size, 0.01);
        assertTrue(MySPEdit.getInstance(detail).getIsDayMode());
        assertEquals(28, MySPEdit.getInstance(detail).getFontSize());
    }

    @Test
    public void systemFontRestartsTheMainScreen() {
        SettingActivity settings = open(SettingActivity.class, new Intent()).get();
        // Read before the click so the count can be compared after the restart.
        int uses = settings.getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("usecount", 0);
        settings.findViewById(R.id.fontRadio2).performClick();
        assertFalse(MySPEdit.getInstance(settings).isAppFont());
        // Switching fonts starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The stored use count ends one below where it started, e.g. 5 becomes 4.
        assertEquals(uses - 1, settings.getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("usecount", 0));
    }

    @Test
    public void removingAdsStaysUnpaidWithoutAStore() {
        SettingActivity settings = open(SettingActivity.class, new Intent()).get();
        // With no billing store, the tap starts nothing, the pro state stays false and the ad
        // container stays visible.
        settings.findViewById(R.id.removeAdsLayout).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(MySPEdit.getInstance(settings).getProState());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ad_view_container).getVisibility());
    }

    @Test
    public void moreAppsOpensTheMarketOrSaysThereIsNone() {
        SettingActivity settings = open(SettingActivity.class, new Intent()).get();
        settings.findViewById(R.id.getMoreLayout).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());

        // From here startActivity throws when no activity resolves the intent, so the second tap
        // takes the app's no-market path and shows its toast.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.getMoreLayout).performClick();
        assertEquals(settings.getString(R.string.toast_nomarket), lastToast());
    }
}
