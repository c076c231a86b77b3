/*
 * Hosts the main tab pager, the settings and favourites buttons, an optional banner ad and the
 * rating-prompt trigger. It keeps the database handle, a custom typeface and a message Handler in
 * static fields. The Handler's LOADING_SUCCESS branch builds the pager, follows a "hanzi" launch
 * extra, and writes the pending favourite and read lists to the database. On first use the
 * database is opened on a worker thread, and in the shown code that thread posts only on failure.
 * A flagged manual version update runs on the main thread, and otherwise the pager is built
 * directly.
 */
package com.melderen.zidian;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melderen.zidian.adapter.MainFragmentAdapter;
import com.melderen.zidian.db.DBHelper;
import com.melderen.zidian.db.DBManager;
import com.melderen.zidian.db.MySPEdit;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener
{
	/**
	 * Message codes the static handler reacts to: START_LOADING shows the progress dialog, the
	 * other two dismiss it.
	 */
	public static final int START_LOADING   = 0;
	public static final int LOADING_SUCCESS = 1;
	public static final int LOADING_FAIL    = 2;

	/**
	 * Public and static, so any code can add entries; each list is written to the database and
	 * cleared when LOADING_SUCCESS is handled.
	 */
	public static ArrayList<String> collectHanziList;//需要更新收藏的汉字列表
	public static ArrayList<String> collectCiyuList;//需要勾选词条的列表
	public static ArrayList<String> readList;//需要标记已读的汉字或词条的汉字列表

	public static Handler handler;
	public static SQLiteDatabase sqliteDatabase;
	public static Typeface typeface;

	private FragmentPagerAdapter adapter;
	private MySPEdit mySPEdit;
	private ProgressDialog pDialog;
	private RelativeLayout wrapLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Created before super.onCreate, so the static handler already exists while the base class
		// runs its own onCreate.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what) {
				case START_LOADING:
					pDialog.show();
					break;
				case LOADING_SUCCESS:
					Log.e("ads", "LOADING_SUCCESS");
					mySPEdit.setIsFirstUse(false);
					if(sqliteDatabase != null) {
						// Closes and clears the shared handle opened during initialisation or the
						// manual version update.
						sqliteDatabase.close();
					}
					sqliteDatabase = null;
					adapter = new MainFragmentAdapter(getSupportFragmentManager(), MainActivity.this);
					ViewPager 	pager  	  = (ViewPager)findViewById(R.id.pager);
					pager.setAdapter(adapter);
					TabLayout 	tabLayout = (TabLayout)findViewById(R.id.tablayout);
					tabLayout.setupWithViewPager(pager);
					pDialog.dismiss();
					try {
						// getExtras() returns null when the activity was started without extras;
						// the resulting exception is caught below and the pager stays on screen.
						String 	extra = getIntent().getExtras().getString("hanzi");
						if(!TextUtils.isEmpty(extra)) {
							Intent intent = new Intent(MainActivity.this, DetailHanZiActivity.class);
							Bundle extras = new Bundle();
							extras.putString("bean", extra);
							intent.putExtras(extras);
							startActivity(intent);
							// finish() does not return, so the pending lists below are still
							// written even when the user is sent on to the detail screen.
							finish();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					if(collectHanziList != null && collectHanziList.size() > 0) {
						DBManager.updateCollectHanziList(MainActivity.this, collectHanziList);
						collectHanziList.clear();
					}
					if(collectCiyuList != null && collectCiyuList.size() > 0) {
						DBManager.updateCollectCiyuList(MainActivity.this, collectCiyuList);
						collectCiyuList.clear();
					}
					if(readList != null && readList.size() > 0) {
						DBManager.updateReadList(MainActivity.this, readList);
						readList.clear();
					}
					break;
				case LOADING_FAIL:
					pDialog.dismiss();
					Toast.makeText(MainActivity.this, R.string.loading_fail, Toast.LENGTH_LONG).show();
					break;
				}
				// Returning false lets the Handler also call its own handleMessage, which does
				// nothing for a plain Handler.
				return false;
			}
		});

		typeface = Typeface.createFromAsset(getAssets(), "melderen.ttf");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.loading_hint));
		pDialog.setCancelable(false);
		
		mySPEdit 	= MySPEdit.getInstance(this);
		wrapLayout  = findViewById(R.id.wrapLayout);

		if(mySPEdit.getIsFirstUse()) {//第一次启动时，初始化数据
			// Cleared before the worker starts, so the next launch takes the else branch even if
			// opening the database fails.
			mySPEdit.setIsFirstUse(false);
			mySPEdit.setMannulUpdateDBVersion(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.e("ads", "db init");
					DBHelper dbHelper = new DBHelper(MainActivity.this, DBHelper.DB_NAME, DBHelper.DB_VERSION);
					Log.e("ads", "db end");
					try{
						sqliteDatabase = dbHelper.getWritableDatabase();
						Log.e("ads", "sqliteDatabase init");
					}catch(Exception e){
						e.printStackTrace();
						// handler is nulled in onDestroy, so a failure that happens after the
						// activity is gone posts nothing.
						if (handler != null) {
							handler.sendEmptyMessage(LOADING_FAIL);
						}
					}
				}
			}).start();
		} else { //不是第一次启动时
			Log.e("ads", "mySPEdit.getMannulUpdateDBVersion():" + mySPEdit.getMannulUpdateDBVersion());
			if(mySPEdit.getMannulUpdateDBVersion()) {//需要手动更新数据库版本
				// Runs on the main thread, unlike the first-use branch, and builds no pager; the
				// pager then appears only if the LOADING_SUCCESS branch runs.
				DBHelper dbHelper = new DBHelper(MainActivity.this, DBHelper.DB_NAME, DBHelper.DB_VERSION);
				sqliteDatabase = dbHelper.getWritableDatabase();
				dbHelper.updateDBVersion(sqliteDatabase);
				mySPEdit.setMannulUpdateDBVersion(false);
			} else {
				adapter = new MainFragmentAdapter(getSupportFragmentManager(), this);
				ViewPager pager = (ViewPager) findViewById(R.id.pager);
				pager.setAdapter(adapter);
				TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
				tabLayout.setupWithViewPager(pager);
			}
		}

		titleText = (TextView)findViewById(R.id.titleText);
		((ImageButton)findViewById(R.id.moreButton)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.collectButton)).setOnClickListener(this);
		
		// The banner is added only when the pro flag is off; mAdView and loadBanner are inherited
		// from the base activity.
		if(!MySPEdit.getInstance(this).getProState()) {
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			mAdView = new AdView(this);
	    	adContainerView.addView(mAdView);
	    	loadBanner();
		}
		
		//检测是否弹出应用评论窗口
		SharedPreferences sp = getSharedPreferences("rate", Context.MODE_PRIVATE);
		// A fresh install reads 0, then 1, and on the third launch reads 2, opens the prompt and
		// stores 4. After that it never reads 2 again unless the prompt resets it to -10.
		int usecount = sp.getInt("usecount", 0);
		if(usecount == 2) {
			startActivity(new Intent(this, InviteAppraiseActivity.class));
			usecount ++;
		}
		// commit() writes synchronously, so the new count is saved before onCreate returns.
		sp.edit().putInt("usecount", ++usecount).commit();
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.moreButton://点击更多设置
			startActivity(new Intent(this,SettingActivity.class));
			break;
		case R.id.collectButton://点击收藏
			startActivity(new Intent(this,CollectActivity.class));
			break;
		}
	}

	@Override
	protected void checkReadMode() {
		try{
			super.checkReadMode();
			boolean isDayMode = MySPEdit.getInstance(this).getIsDayMode();
			if(isDayMode) {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
			} else {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	//清除InputMethodManager对本界面View的引用，避免内存泄漏
	private void fixInputMethod(Context context) {
		if (context == null) {
			return;
		}

		InputMethodManager imm = null;
		try {
			imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		if (imm == null) {
			return;
		}

		// Reads each field the manager declares by reflection, in declaration order, so that order
		// decides which fields are cleared before the break below; a failure on one field is
		// logged and the loop goes on.
		Field[] declaredFields  = imm.getClass().getDeclaredFields();
		for (Field field : declaredFields) {
			try {
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				Object obj = field.get(imm);
				if (obj != null && obj instanceof View) {
					View    view = (View) obj;
					if(view.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
						field.set(imm, null); // 置空，破坏掉path to gc节点
					} else {
						// 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
						break;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	@Override
	public void onDestroy() {
		// These statics outlive the activity and are dropped here, so any later reader of typeface
		// or handler sees null.
		if(typeface != null) {
			typeface =  null;
		}
		if(handler != null) {
			handler = null;
		}

		// Closes a handle that is still open if loading never reached LOADING_SUCCESS.
		if(sqliteDatabase != null) {
			sqliteDatabase.close();
			sqliteDatabase = null;
		}

		try {
			fixInputMethod(this);
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
