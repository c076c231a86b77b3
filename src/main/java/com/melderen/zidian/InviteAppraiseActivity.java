/*
 * Shows a three-button prompt asking the user to rate the app. In onCreate it asks Play's review
 * API for a ReviewInfo in the background on API 21 and newer. A later "like" click uses that
 * object to launch the in-app review, or opens the store page when the object is not ready. "Not
 * like" opens a mail chooser for feedback, while "ignore" and the back key both write -10 to the
 * "usecount" preference that MainActivity counts launches in.
 */
package com.melderen.zidian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class InviteAppraiseActivity extends Activity implements View.OnClickListener {
	private ReviewManager manager;
	/**
	 * Filled asynchronously by the review-flow request and stays null until that task succeeds, so
	 * a click before then falls through to the store link.
	 */
	private ReviewInfo reviewInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_invite_appraise);
		
		((TextView)findViewById(R.id.titleText)).setText(getString(R.string.invite_appraise, getString(R.string.app_name)));
		
		((Button)findViewById(R.id.likeButton)).setOnClickListener(this);
		((Button)findViewById(R.id.notLikeButton)).setOnClickListener(this);
		((Button)findViewById(R.id.ignoreButton)).setOnClickListener(this);

		// create ReviewManager
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			manager = ReviewManagerFactory.create(this);
			Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
				@Override
				public void onComplete(@NonNull Task<ReviewInfo> task) {
					if (task.isSuccessful()) {
						// We can get the ReviewInfo object
						reviewInfo = task.getResult();
					}
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.likeButton:
			goMarketRateMe();
			break;
		case R.id.notLikeButton:
			sendMail();
			break;
		case R.id.ignoreButton:
			SharedPreferences sp = getSharedPreferences("rate", Context.MODE_PRIVATE);
			// MainActivity adds one to this counter per launch and opens the prompt only when it
			// reads 2, so from -10 the prompt returns on the thirteenth launch after this.
			sp.edit().putInt("usecount", -10).apply();
			break;
		}
		// Runs after every branch, including ids not matched above, so any click closes the
		// prompt.
		finish();
	}
	private void goMarketRateMe() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if(manager != null && reviewInfo != null) {
				Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
				flow.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						// The flow has finished. The API does not indicate whether the user
						// reviewed or not, or even whether the review dialog was shown. Thus, no
						// matter the result, we continue our app flow.
						Log.e("ok", "goMarketRateMe onComplete!");
					}
				});
				// Returning here skips the store intent, so the in-app review and the store page
				// are never both shown.
				return;
			}
		}

		String pkName= getPackageName();
		try {
		     Uri 	 	  mUri 	= Uri.parse("market://details?id="+pkName);
		     Intent 	 intent	= new Intent(Intent.ACTION_VIEW, mUri);
		     startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(InviteAppraiseActivity.this, R.string.toast_nomarket, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	private void sendMail() {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback, getString(R.string.app_name)));
			// The chooser lists apps that accept the message/rfc822 type; if none can be started,
			// the catch below shows a toast.
			startActivity(Intent.createChooser(intent, getString(R.string.select_email)));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(InviteAppraiseActivity.this, R.string.no_email, Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onBackPressed() { //点击系统的返回键时，退出等于点击忽略
		SharedPreferences sp = getSharedPreferences("rate", Context.MODE_PRIVATE);
		sp.edit().putInt("usecount", -10).apply();
		// Stores the same value as the ignore button before the default back handling closes the
		// screen.
		super.onBackPressed();
	}
}
