/*
 * Splash screen that waits three seconds, then asks the application, if it is a MyApp, to show an
 * app-open ad and opens MainActivity once the ad completes; otherwise it opens MainActivity at
 * once. The timer is cancelled in onDestroy.
 */
package com.melderen.zidian;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    //Ad
    private static final long COUNTER_TIME = 3;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // createTimer multiplies by 1000, so 3 gives a 3000 ms countdown with 1000 ms ticks.
        createTimer(COUNTER_TIME);
    }

    private void createTimer(final long counterTime) {
        //計時3秒
        countDownTimer = new CountDownTimer(counterTime * 1000, 1000) {

            // Ticks do nothing; only onFinish acts.
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                // Any other Application type skips the ad and goes straight on.
                Application application = getApplication();

                // If the application is not an instance of MyApp,
                // start the MainActivity without showing the app open ad.
                if (!(application instanceof MyApp)) {

                    startMainActivity();
                    return;
                }

                ((MyApp) application).showAdIfAvailable(
                        SplashActivity.this,
                        new MyApp.OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {

                                startMainActivity();
                            }
                        });
            }
        };
        countDownTimer.start();
    }

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already at the top of the task; this screen is not
        // finished here.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from launching an ad or MainActivity after this screen is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
