package com.melderen.zidian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import androidx.viewpager.widget.ViewPager;

import com.melderen.zidian.db.DBHelper;
import com.melderen.zidian.db.MySPEdit;
import com.melderen.zidian.utils.DensityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts each test as a fresh app process and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshProcess() throws Exception {
        // a new process: the app's singletons and statics start empty
        for (Class<?> c : new Class<?>[]{MySPEdit.class, DensityUtil.class}) {
            // Each class keeps its singleton in a static field named instance.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Cleared so the next MainActivity opens the database again.
        MainActivity.sqliteDatabase = null;
    }

    @After
    public void closeDatabase() {
        if (MainActivity.sqliteDatabase != null) {
            MainActivity.sqliteDatabase.close();
            MainActivity.sqliteDatabase = null;
        }
    }

    /** The app's process ends and starts again: its settings and database files stay. */
    void restartProcess() throws Exception {
        // Close first: freshProcess drops the reference, and the open database could not be closed
        // after that.
        closeDatabase();
        freshProcess();
    }

    /** Runs the main looper until the condition holds (Rx work runs on its own threads). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each pass delivers the main-thread work posted by background threads before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Past the deadline the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The 10 ms pause gives the background threads time to run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's first start: MainActivity copies the database and shows its tabs. */
    static MainActivity startMain() {
        return startMainController().get();
    }

    static ActivityController<MainActivity> startMainController() {
        // setup runs create, start, post-create and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ((ViewPager) main.get().findViewById(R.id.pager)).getAdapter() != null);
        return main;
    }

    /** Installs the database as the first start does, then opens a screen with its extras. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent extras) {
        // No database file means no first start yet; startMain copies the database.
        if (!RuntimeEnvironment.getApplication().getDatabasePath(DBHelper.DB_NAME).exists()) {
            startMain();
        }
        // The extras' intent is copied and aimed at the screen's class.
        Intent intent = new Intent(extras).setClassName("com.melderen.zidian", screen.getName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Runs the work posted during setup before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Opens a character's or word's detail and waits until it shows it (or gives up). */
    static <T extends Activity> T openWithBean(Class<T> screen, String bean) {
        T detail = open(screen, new Intent().putExtra("bean", bean)).get();
        // Done once the screen either finishes (for example, not found) or shows a title.
        waitFor(() -> detail.isFinishing() || ((TextView) detail.findViewById(R.id.titleText)).length() > 0);
        return detail;
    }

    /** The activity the given one started last, built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the oldest intent the activity started that has not yet been taken.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertTrue(next.getComponent().getClassName(), expected.getName().equals(next.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Shows tab `index` of the main screen and returns its page. */
    static View tab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(index).select();
        // The tag FragmentPagerAdapter gives a page: "android:switcher:<pager id>:<position>".
        String tag = "android:switcher:" + R.id.pager + ":" + index;
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The texts of each row of a list, as its adapter draws them. */
    static List<String> rows(ListView list) {
        waitFor(() -> list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh, with no recycled view; its texts are joined with spaces and
            // trimmed.
            out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))).trim());
        }
        return out;
    }

    /** Taps the link with the given text inside a text view. */
    static void tapLink(TextView view, String link) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // The link's text must match exactly.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(link)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + link + " in " + text);
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under the view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only a TextView's own visibility is checked, so the children of a hidden group are still
        // read.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
