/*
 * Looks up characters matching the "searchKey" extra and shows them as a list. The query reruns on
 * every onResume on a new thread and its result is delivered on the main thread. No match shows a
 * toast and closes the screen, and a single match opens its detail screen and closes this one.
 * More matches fill the list, and later resumes reuse the same adapter.
 */
package com.melderen.zidian;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.zidian.adapter.HanZiAdapter;
import com.melderen.zidian.bean.HanZiBean;
import com.melderen.zidian.db.DBManager;
import com.melderen.zidian.db.MySPEdit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MainSearchResultActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private String 			searchKey;
	private ListView 			listView;
	private HanZiAdapter 		adapter;
	
	/**
	 * Replaced by each query result; onItemClick indexes into it by row position.
	 */
	private ArrayList<HanZiBean>list;
	private RelativeLayout      wrapLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		// The search key is required: starting this activity without extras throws here.
		searchKey 	 = getIntent().getExtras().getString("searchKey");
		listView 	 = (ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText(getString(R.string.sm_hanzi_title, searchKey));
		titleText.setOnClickListener(this);

		if(!MySPEdit.getInstance(this).getProState()) {
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			mAdView = new AdView(this);
			adContainerView.addView(mAdView);
			loadBanner();
		}

		wrapLayout  = findViewById(R.id.wrapLayout);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position matches the index in list because the adapter was built from, or refreshed
		// with, that same list.
		jumpToDetailActivity(list.get(position).getZi());
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.titleText)
		{
			finish();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Querying here rather than in onCreate repeats the search each time the screen comes back
		// to the foreground, for example after returning from a detail screen.
		getDbData();
	}
	private void getDbData() {
		Observable.create(new ObservableOnSubscribe<ArrayList<HanZiBean>>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<ArrayList<HanZiBean>> emitter) throws Exception {
				// RxJava 2 refuses null: getListByMain's "nothing found" null goes on as an empty list
				ArrayList<HanZiBean> result = DBManager.getListByMain(MainSearchResultActivity.this, searchKey);
				emitter.onNext(result == null ? new ArrayList<HanZiBean>() : result);
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ArrayList<HanZiBean>>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {
			}
			@Override
			public void onNext(@NonNull ArrayList<HanZiBean> dbdata) {
				list = dbdata;
				// An empty list, which is also what a null query result becomes above, closes the
				// screen with a toast.
				if(list == null || list.size() == 0)//如果查询结果数为0，则搜索不到
				{
					Toast.makeText(MainSearchResultActivity.this, R.string.search_not_found, Toast.LENGTH_LONG).show();
					finish();
				}
				else if(list.size()==1)//只有一个搜索值时，直接调转到汉字详情界面
				{
					// Opens the only match and then closes this screen, so it never stays open
					// with a one-row list.
					MainSearchResultActivity.this.jumpToDetailActivity(list.get(0).getZi());
					MainSearchResultActivity.this.finish();
				}
				else//否则显示搜索结果列表
				{
					if(MainSearchResultActivity.this.adapter == null)
					{
						adapter = new HanZiAdapter(MainSearchResultActivity.this, list);
						listView.setAdapter(adapter);
					}
					else
					{
						// Later resumes hand the new list to the existing adapter instead of
						// creating and setting a new one.
						adapter.refreshData(list);
					}
				}
			}
			@Override
			public void onError(@NonNull Throwable e) {
				// Any exception from the query ends the screen with the generic loading-failure
				// toast.
				Toast.makeText(MainSearchResultActivity.this, R.string.loading_fail, Toast.LENGTH_LONG).show();
				finish();
			}
			@Override
			public void onComplete() {
			}
		});

	}
	@Override
	protected void checkReadMode() {
		try {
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

	@Override
	protected void onDestroy() {
		if(list != null)
		{
			list.clear();
		}
		if(adapter != null)
		{
			adapter = null;
		}
		super.onDestroy();
	}
}
