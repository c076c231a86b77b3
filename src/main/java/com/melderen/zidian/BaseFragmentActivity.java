/*
 * Base for the app's screens. It registers a broadcast receiver on create, and it recolors the
 * title and status bar for day or night mode on every resume and whenever that broadcast arrives.
 * It also runs an optional adaptive banner through the pause, resume and destroy callbacks.
 * Subclasses assign titleText and, when ads apply, create mAdView and call loadBanner; the
 * lifecycle methods here act on those protected fields only when they are non-null.
 * jumpToDetailActivity chooses between the single-character and the word detail screens.
 */
package com.melderen.zidian;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melderen.zidian.db.MySPEdit;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

public class BaseFragmentActivity extends RxFragmentActivity {

    protected TextView titleText;
    protected AdView mAdView;
    private Receiver receiver;
    protected ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 改变字号的广播接收者
         */
        receiver = new Receiver();
        // Only the "com.melderen.change.font.size" action is registered, and Receiver.onReceive
        // checks the same string again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melderen.change.font.size");
        registerReceiver(receiver, filter);
        // Built with its title and message here; subclasses reach it through the protected field.
        pDialog = new ProgressDialog(this);
        pDialog.setTitle(R.string.hint);
        pDialog.setMessage(getString(R.string.loading));
    }


    /**
     * 检查是否是在夜间模式,并据此设置标题和状态栏颜色
     */
    protected void checkReadMode() {
        // Does nothing until a subclass has assigned titleText.
        if (titleText != null) {
            if (MySPEdit.getInstance(BaseFragmentActivity.this).getIsDayMode()) {
                titleText.setTextColor(ContextCompat.getColor(this, R.color.black));
                StatusBarUtil.setColor(this,
                        ContextCompat.getColor(this, R.color.title_bg));
            } else {
                titleText.setTextColor(ContextCompat.getColor(this, R.color.zongse));
                StatusBarUtil.setColor(this,
                        ContextCompat.getColor(this, R.color.bg_color_black));
            }
        }
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melderen.change.font.size".equals(intent.getAction())) {
                // Reapplies the day or night colors each time the broadcast arrives while the
                // receiver is registered.
                checkReadMode();
            }
        }
    }
    /**
     * 加载广告。
     */
    protected void loadBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // mAdView must already exist, and the unit id and size are set before loadAd starts
        // loading.
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        mAdView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Ad width in density-independent pixels: 1080 pixels at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Colors are reapplied on every resume, so a mode change made on another screen shows up
        // on return.
        checkReadMode();
        // 恢复已暂停的广告。
        if (mAdView != null) {
            mAdView.resume();
            //当前为专业版，则广告不显示,否则为普通版本，广告要显示
            if(MySPEdit.getInstance(this).getProState()){
                mAdView.setVisibility(View.GONE);
            } else {
                mAdView.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * 跳转至汉字详细列表
     * @param zi
     */
    protected void jumpToDetailActivity(String zi){

        // zi must be non-null. A one-character string opens DetailHanZiActivity, and anything
        // else, including an empty string, opens DetailCiYuActivity; both screens receive the
        // string under "bean".
        if (zi.length() == 1) {
            //长度为1视为汉字,否则视为词语
            Intent intent = new Intent(this, DetailHanZiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bean", zi);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DetailCiYuActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bean", zi);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // 暂停广告在后台。
        if (mAdView != null) {
            mAdView.pause();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering is wrapped in try so that a failure there does not stop the ad cleanup and
        // super.onDestroy below.
        try {
            unregisterReceiver(receiver);
            receiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 销毁广告。
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroy();
    }
}
