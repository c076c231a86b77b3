/*
 * Robolectric tests that check when MyApp loads an app-open ad and which screens carry a banner. A
 * setup step, run after the base class's fresh-process reset, puts androidx.startup and
 * ProcessLifecycleOwner back into a new process's state. A private helper reads MyApp's
 * isLoadingAd flag to see whether an app-open ad is on its way. The other tests walk a list of
 * screens and inspect each one's ad_view_container. With the pro state set, every container must
 * be empty; otherwise each must hold an AdView as its first child.
 */
package com.melderen.zidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.melderen.zidian.bean.HanZiBean;
import com.melderen.zidian.db.DBManager;
import com.melderen.zidian.db.MySPEdit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** MyApp: the app-open ad and the banners, unless ads were removed (ProState). */
public class AdsTest extends AppTestCase {

    @Before
    public void processLifecycle() throws Exception {
        // androidx.startup and ProcessLifecycleOwner keep one instance each, which outlive the tests:
        // start them as a new process's, with no activity started yet
        Field startup = AppInitializer.class.getDeclaredField("sInstance");
        startup.setAccessible(true);
        // With the static instance cleared, the content provider set up below can initialize again
        // as at a process start.
        startup.set(null, null);
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        // These are private fields of ProcessLifecycleOwner, looked up by name. Zero counters with
        // both "sent" flags true describe a process with no activity started and pause and stop
        // already dispatched.
        for (String counter : new String[]{"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
            Field field = owner.getClass().getDeclaredField(counter);
            field.setAccessible(true);
            field.set(owner, counter.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        ((LifecycleRegistry) owner.getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // what androidx.startup does at a process start: ProcessLifecycleOwner follows the activities
        Robolectric.setupContentProvider(InitializationProvider.class, "com.melderen.zidian.androidx-startup");
    }

    /** Whether MyApp has an app-open ad on its way (no ad service answers here). */
    private static boolean loadingAppOpenAd() throws Exception {
        // Reflection reads the private flag straight from the application object, since no ad
        // service answers in the test.
        Field loading = MyApp.class.getDeclaredField("isLoadingAd");
        loading.setAccessible(true);
        return loading.getBoolean(RuntimeEnvironment.getApplication());
    }

    /**
     * Advancing the main looper by 3 seconds lets the splash's timer run. follow then fails unless
     * the splash started MainActivity.
     */
    private static MainActivity startFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash, MainActivity.class);
    }

    @Test
    public void comingToTheForegroundLoadsAnAppOpenAdAndTheSplashGoesOnWithoutOne() throws Exception {
        // Before any activity starts, no app-open ad may be loading.
        assertFalse(loadingAppOpenAd());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(loadingAppOpenAd()); // MyApp.onMoveToForeground, before the splash's 3 s are up
        MainActivity main = startFromSplash();
        // The splash still hands over to MainActivity without an ad, and the main screen gets its
        // banner.
        assertTrue(((ViewGroup) main.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void removedAdsShowNoAdAnywhere() throws Exception {
        // The pro state is set before the first activity starts, so neither the app-open ad nor
        // any banner is ever requested.
        MySPEdit.getInstance(RuntimeEnvironment.getApplication()).setProState(true);
        MainActivity main = startFromSplash();
        assertFalse(loadingAppOpenAd());
        for (Activity screen : screens(main)) {
            // The screen's class name is the failure message, so a failing assert names the screen
            // that showed an ad.
            assertEquals(screen.getClass().getSimpleName(), 0,
                    ((ViewGroup) screen.findViewById(R.id.ad_view_container)).getChildCount());
        }
    }

    @Test
    public void everyScreenCarriesABanner() {
        // Uses startMain rather than the splash, since only the banners are checked here.
        for (Activity screen : screens(startMain())) {
            assertTrue(screen.getClass().getSimpleName(),
                    ((ViewGroup) screen.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        }
    }

    /**
     * Waiting for the pager's adapter means MainActivity has finished setting up the database
     * before the other screens query it. Each extra key is the one that screen reads, for example
     * "pinyin" for PinYinSearchResultActivity.
     */
    private static List<Activity> screens(MainActivity main) {
        waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        // The pronounce screen takes a whole bean rather than a string, so one is fetched from the
        // database first.
        HanZiBean walk = DBManager.getDetailByHanZi(main, "行");
        List<Activity> screens = new ArrayList<>();
        screens.add(main);
        screens.add(open(MainSearchResultActivity.class, new Intent().putExtra("searchKey", "ma")).get());
        screens.add(open(BuShouSearchResultActivity.class, new Intent().putExtra("zi", "女")).get());
        screens.add(open(PinYinSearchResultActivity.class, new Intent().putExtra("pinyin", "mǎ")).get());
        screens.add(open(ZhuYinSearchResultActivity.class, new Intent().putExtra("zhuyin", "ㄇㄚˇ")).get());
        screens.add(open(CangJieSearchResultActivity.class, new Intent().putExtra("searchKey", "NL")).get());
        screens.add(openWithBean(DetailHanZiActivity.class, "媽"));
        screens.add(openWithBean(DetailCiYuActivity.class, "馬上"));
        screens.add(open(StrokeActivity.class, new Intent().putExtra("word", "田")).get());
        screens.add(open(PronounceActivity.class, new Intent().putExtra("bean", walk)).get());
        screens.add(open(CollectActivity.class, new Intent()).get());
        screens.add(open(SettingActivity.class, new Intent()).get());
        return screens;
    }
}
