/*
 * Looks up entries whose CangJie code matches the "searchKey" intent extra and shows them in a
 * list. The query runs on a background thread on every onResume, and the result comes back to the
 * main thread. No match shows a toast and closes the screen. A single match opens its detail page
 * straight away and closes, so the list is never seen. Several matches fill an adapter that is
 * created once and refreshed on later resumes. Tapping a row opens the detail for that row's
 * character, and tapping the title closes the screen.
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

/**
 * 倉颉码查询结果显示页面
 * 查询结果只有一条时（list.size()==1），直接跳转到详情界面
 */
public class CangJieSearchResultActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;
    private String searchKey;
    /**
     * Latest query result, replaced on each resume. onItemClick indexes it by row position, so it
     * must stay the same list the adapter is showing.
     */
    private ArrayList<HanZiBean> list;
    private HanZiAdapter adapter;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle. If "searchKey" is absent, the key is null and that null flows into the title and
        // the query.
        searchKey = getIntent().getExtras().getString("searchKey");

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getString(R.string.sm_cang_title, searchKey));
        titleText.setOnClickListener(this);

        //Google广告条
        if (!MySPEdit.getInstance(this).getProState()) {
            // The banner is built only when the pro state is false. mAdView and loadBanner come
            // from the base class.
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }

        // Target of the day/night background recoloring in checkReadMode.
        wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position maps straight into list, which is safe only while the adapter holds
        // this same list.
        jumpToDetailActivity(list.get(position).getZi());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleText://返回
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query reruns on every resume, so returning from a detail page shows current database
        // contents.
        getDbData();
    }

    private void getDbData() {
        // The database read runs on a new thread and its result is delivered on the main thread.
        // The chain is composed with the base class's lifecycle transformer.
        Observable.create(new ObservableOnSubscribe<ArrayList<HanZiBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<HanZiBean>> emitter) {
                // In RxJava 2 a null passed to onNext becomes an onError with
                // NullPointerException. A null result from this query therefore shows
                // loading_fail, not search_not_found.
                emitter.onNext(DBManager.getListByCangJie(CangJieSearchResultActivity.this, searchKey));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ArrayList<HanZiBean>>bindToLifecycle())
                .subscribe(new Observer<ArrayList<HanZiBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<HanZiBean> beans) {
                        list = beans;
                        // Zero results give a toast and close. One result jumps to detail and
                        // closes, so Back from the detail skips this screen. Two or more results
                        // go to the list.
                        if (list == null || list.size() == 0) {
                            Toast.makeText(CangJieSearchResultActivity.this, R.string.search_not_found, Toast.LENGTH_LONG).show();
                            finish();
                        } else if (list.size() == 1) {
                            jumpToDetailActivity(list.get(0).getZi());
                            finish();
                        } else {
                            // The adapter is built on the first multi-result load. Later resumes
                            // refresh it in place instead of replacing it.
                            if (adapter == null) {
                                adapter = new HanZiAdapter(CangJieSearchResultActivity.this, list);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.refreshData(list);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the query or the delivery shows loading_fail and closes
                        // the screen.
                        Toast.makeText(CangJieSearchResultActivity.this, R.string.loading_fail, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

	/*--------------------------白天/夜间模式----------------------------*/

    @Override
    protected void checkReadMode() {
        // Any exception from the base recoloring or the colour lookups is only printed, and the
        // rest of the recolor is skipped.
        try {
            super.checkReadMode();

            if (MySPEdit.getInstance(this).getIsDayMode()) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
