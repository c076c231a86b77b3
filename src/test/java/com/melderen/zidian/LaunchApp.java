package com.melderen.zidian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app as a user does, with Robolectric as the host (README: "Start the app"):
 * the launcher opens SplashActivity, which hands over to MainActivity after 3 s.
 * Prints what the main screen shows. Not part of the test run.
 */
public class LaunchApp extends AppTestCase {

    @Test
    public void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("SplashActivity shows: " + texts(splash.getWindow().getDecorView()));
        // SplashActivity hands over after 3 s, so the main looper is idled that long to let the
        // delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = follow(splash, MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The tabs are filled in after setup, so wait until all seven exist before reading their
        // names.
        waitFor(() -> tabs.getTabCount() == 7);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.append(' ').append(tabs.getTabAt(i).getText());
        }
        System.out.println("MainActivity title: " + ((android.widget.TextView) main.findViewById(R.id.titleText)).getText());
        System.out.println("MainActivity tabs:" + names);
        System.out.println("First tab shows: " + texts(main.findViewById(R.id.pager)));
    }
}
