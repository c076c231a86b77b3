/*
 * Shows a full-screen app open ad when the process comes to the foreground. Activity callbacks
 * keep currentActivity on the last started activity, and the process ON_START event hands that
 * activity to showAdIfAvailable. Loading is lazy: an attempt with no ad ready only starts loadAd,
 * so an ad appears on a later foreground. Closing a shown ad clears it and starts loading the next
 * one.
 */
package com.melderen.zidian;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;
import com.melderen.zidian.db.MySPEdit;

/**
 * 应用：管理开屏广告（App Open Ad），回到前台时展示
 */
public class MyApp extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Holds one loaded ad; null means none is ready, and that is what lets loadAd start a request.
     */
    private AppOpenAd appOpenAd;
    /**
     * Set while a request is pending so repeated foreground events don't start parallel loads;
     * both load callbacks clear it.
     */
    private boolean isLoadingAd;
    /**
     * True from dialog show until the ad closes; it blocks a second show and keeps currentActivity
     * from changing.
     */
    private boolean isShowingAd;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // The process ON_START event fires when the app as a whole becomes visible, not on each
        // activity switch, so moving between activities shows no ad.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * 应用回到前台时，展示开屏广告
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Nothing is shown when no activity is recorded, e.g. after the recorded one was
        // destroyed; the empty listener means no follow-up is needed.
        if (currentActivity != null) {
            showAdIfAvailable(currentActivity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });
        }
    }

    private void loadAd() {
        // Skips when a request is already in flight or an ad is already held.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(this, getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        isLoadingAd = false;
                    }
                });
    }

    /**
     * 有已加载的广告时展示在activity之上，关闭后回调；没有广告或专业版时直接回调
     */
    public void showAdIfAvailable(@NonNull Activity activity, @NonNull final OnShowAdCompleteListener listener) {
        // Pro users get the callback at once, and no ad is loaded for them.
        if (MySPEdit.getInstance(this).getProState()) {
            listener.onShowAdComplete();
            return;
        }
        // A call while an ad is showing returns without calling the listener.
        if (isShowingAd) {
            return;
        }
        // With no ad ready, the caller proceeds at once and a load starts for the next foreground.
        if (appOpenAd == null) {
            listener.onShowAdComplete();
            loadAd();
            return;
        }
        // The ad view is hosted in a full-screen, non-cancelable dialog over the given activity,
        // so Back doesn't close it; the ad's close callback dismisses it.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        AppOpenAdView adView = new AppOpenAdView(activity);
        adView.setAppOpenAdPresentationCallback(new AppOpenAdPresentationCallback() {
            @Override
            public void onAppOpenAdClosed() {
                // The used ad is dropped before loadAd runs, because loadAd returns early while
                // appOpenAd is non-null.
                appOpenAd = null;
                isShowingAd = false;
                dialog.dismiss();
                listener.onShowAdComplete();
                loadAd();
            }
        });
        adView.setAppOpenAd(appOpenAd);
        dialog.setContentView(adView);
        dialog.setCancelable(false);
        isShowingAd = true;
        dialog.show();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // While an ad is showing, newly started activities don't replace the recorded one.
        if (!isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears the reference only when the recorded activity is the one being destroyed, so a
        // dialog isn't later attached to it.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
