/*
 * Shows the characters found for a radical passed in the "zi" extra, grouped by stroke count. Each
 * onResume reruns a database query off the main thread. No match or a single match ends the
 * screen; otherwise the result becomes a list with a header row before each stroke group, and the
 * header labels also feed the IndexSlideBar. Touching the bar scrolls the ListView to the matching
 * header and shows the label in a floating TextView, and tapping a character row opens its detail
 * screen.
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
import com.melderen.widget.IndexSlideBar;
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

public class BuShouSearchResultActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,View.OnClickListener {


    private ListView listView;
    private ArrayList<HanZiBean> list;
    private HanZiAdapter adapter;

    private String searchKey;
    private IndexSlideBar mSlideBar;
    private TextView floatLetter;

    private RelativeLayout wrapLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The activity needs an extras bundle with a "zi" entry, or this line throws.
        searchKey = getIntent().getExtras().getString("zi");
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getString(R.string.sm_bushou_title,searchKey));
        titleText.setOnClickListener(this);

        mSlideBar = (IndexSlideBar) findViewById(R.id.slideBar);
        mSlideBar.setVisibility(View.VISIBLE);
        floatLetter = (TextView) findViewById(R.id.float_letter);
        // The banner is created only for non-pro users: mAdView must exist before loadBanner, and
        // the base onResume later shows or hides it.
        if(!MySPEdit.getInstance(this).getProState()){
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            // Step 1 - Create an AdView.
            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }
        wrapLayout = findViewById(R.id.wrapLayout);
    }


    private void getDbData() {
        // The query runs on a new thread, results arrive on the main thread, and bindToLifecycle
        // ends the subscription along with the activity lifecycle.
        Observable.create(new ObservableOnSubscribe<ArrayList<HanZiBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<HanZiBean>> emitter) {
                emitter.onNext(DBManager.getListByBuShou(BuShouSearchResultActivity.this, searchKey));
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
                    public void onNext(ArrayList<HanZiBean> result) {
                        list = result;
                        if (list == null || list.size() == 0) {
                            Toast.makeText(BuShouSearchResultActivity.this, R.string.search_not_found, Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        } else if (list.size() == 1) {
                            // 有且仅有一个结果,就直接显示
                            jumpToDetailActivity(list.get(0).getZi());
                            finish();
                            return;
                        }
                        // Builds the grouped list. A header bean whose zi is the stroke count plus
                        // 畫 goes before the first item of each new count, and that label joins
                        // slideBars in first-seen order. Items with counts 3, 3, 5 give [3畫, a, b,
                        // 5畫, c] and labels [3畫, 5畫]; a count already seen adds no new header.
                        ArrayList<String> slideBars = new ArrayList<>();
                        ArrayList<HanZiBean> tmp = new ArrayList<>();
                        for (HanZiBean bean : list) {
                            if(slideBars.contains(bean.getBihuacounttw()+"畫")){
                               tmp.add(bean);
                            } else {
                                HanZiBean bean1 = new HanZiBean();
                                bean1.setZi(bean.getBihuacounttw()+"畫");
                                tmp.add(bean1);
                                tmp.add(bean);
                                slideBars.add(bean.getBihuacounttw()+"畫");
                            }
                        }
                        //更新侧滑栏
                        mSlideBar.setLetters(slideBars.toArray(new String[slideBars.size()]));
                        // The labels reach the bar before invalidate, so the next draw uses them.
                        // slideBars is never empty here because the result has at least two items.
                        mSlideBar.invalidate();
                        // From here list includes the header rows, so list positions match
                        // ListView rows for onItemClick and for the bar's scroll search.
                        list = tmp;

                        mSlideBar.setOnTouchLetterChangeListenner(null);
                        mSlideBar.setOnTouchLetterChangeListenner(new IndexSlideBar.OnTouchLetterChangeListenner() {
                            @Override
                            public void onTouchLetterChange(boolean isTouched, String letter) {
                                floatLetter.setText(letter);
                                if (isTouched) {
                                    floatLetter.setVisibility(View.VISIBLE);
                                } else {
                                    // The floating label is hidden 100 ms after release.
                                    floatLetter.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            floatLetter.setVisibility(View.GONE);
                                        }
                                    }, 100);
                                }
                                // Scrolls to the first row whose zi equals the touched label. If
                                // no row matches, the method returns without scrolling, so a
                                // released label such as "A" leaves the list where it is.
                                int index = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getZi().equals(letter)) {
                                        index = i;
                                        break;
                                    } else {
                                        if (list.size() - 1 == i) {
                                            return;
                                        }
                                    }
                                }
                                listView.setSelection(index);
                            }
                        });

                        // The adapter is built once; later resumes rerun the query and only
                        // refresh its data.
                        if (adapter == null) {
                            adapter = new HanZiAdapter(BuShouSearchResultActivity.this, list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.refreshData(list);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query shows a message and closes the screen.
                        Toast.makeText(BuShouSearchResultActivity.this, R.string.loading_fail, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with neither pinyin nor zhuyin are ignored; the header beans built above set only
        // zi.
        if(list.get(position).getPinyin() == null && list.get(position).getZhuyin() == null) {
            return;
        }
        jumpToDetailActivity(list.get(position).getZi());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.titleText:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on every resume, including on return from a detail screen.
        getDbData();
    }

    @Override
    protected void checkReadMode() {
        // Any exception while recoloring is caught and printed, so a failed recolor only logs a
        // stack trace.
        try {
            super.checkReadMode();
            // Day mode puts title_bg behind the content and night mode puts bg_color_black, the
            // same colors the base class gives the status bar.
            if(MySPEdit.getInstance(this).getIsDayMode()){
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // The listener and the slide bar's Context are dropped before the base class unregisters
        // the receiver and destroys the ad.
        if(mSlideBar != null){
            mSlideBar.setOnTouchLetterChangeListenner(null);
            mSlideBar.destroy();
            mSlideBar = null;
        }
        if(list != null){
            list.clear();
            list = null;
        }
        if(adapter != null){
            adapter =null;
        }
        super.onDestroy();
    }
}
