/*
 * Lists the characters matching the zhuyin key passed in the "zhuyin" extra, grouped by stroke
 * count, with a side index bar for jumping between groups. Every onResume queries the database on
 * a new thread, and the result is delivered on the main thread, tied to the activity lifecycle. An
 * empty result shows a message and closes the screen, and a single match opens its detail page
 * directly. Otherwise, header rows are inserted before each stroke-count group and their labels
 * feed the slide bar. Tapping a character row opens its detail page, and onDestroy releases the
 * slide bar, list and adapter.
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

public class ZhuYinSearchResultActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private String searchKey;
    private ListView listView;
    /**
     * Holds the list as displayed: after grouping, it mixes header rows with character rows.
     */
    private ArrayList<HanZiBean> list;
    private HanZiAdapter adapter;
    private IndexSlideBar mSlideBar;//字母导航栏
    private RelativeLayout wrapLayout;
    private TextView float_letter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);

        Bundle extras = getIntent().getExtras();
        searchKey = extras.getString("zhuyin");

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        titleText = findViewById(R.id.titleText);
        titleText.setText(getString(R.string.sm_zhuyin_title, searchKey));
        titleText.setOnClickListener(this);

        mSlideBar = findViewById(R.id.slideBar);
        float_letter = findViewById(R.id.float_letter);
        mSlideBar.setVisibility(View.VISIBLE);

        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }
        wrapLayout = findViewById(R.id.wrapLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rows with both pinyin and zhuyin null are skipped. This ignores the header rows built in
        // getDbData, as long as a new HanZiBean starts with those fields unset.
        if (list.get(i).getPinyin() == null && list.get(i).getZhuyin() == null)
            return;
        jumpToDetailActivity(list.get(i).getZi());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.titleText) finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The query runs on every resume, so returning from a detail page reloads the list and may
        // show the toast, the direct jump or the grouped list again.
        getDbData();
    }

    private void getDbData() {
        Observable.create(new ObservableOnSubscribe<ArrayList<HanZiBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<HanZiBean>> emitter) throws Exception {
                emitter.onNext(DBManager.getListByZhuYin(ZhuYinSearchResultActivity.this, searchKey));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ArrayList<HanZiBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<HanZiBean> hanZiBeans) {
                        list = hanZiBeans;
                        if (list == null || list.size() == 0) {
                            Toast.makeText(ZhuYinSearchResultActivity.this, R.string.search_not_found, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // A single match skips the list: the detail page opens and this screen
                            // closes.
                            if (list.size() == 1) {
                                jumpToDetailActivity(list.get(0).getZi());
                                finish();
                            } else {
                                // A header row is added the first time each stroke count appears.
                                // For counts 5, 5, 7 the result is ["5畫", bean, bean, "7畫", bean],
                                // and the labels "5畫" and "7畫" go to the slide bar. A bean whose
                                // count was already seen is appended at the current position, so
                                // it only sits under its header when equal counts arrive next to
                                // each other.
                                ArrayList<String> baihuaList = new ArrayList<String>();
                                ArrayList<HanZiBean> listNew = new ArrayList<HanZiBean>();
                                for (HanZiBean bean : list) {
                                    if (baihuaList.contains(bean.getBihuacounttw() + "畫")) {
                                        listNew.add(bean);
                                    } else {
                                        HanZiBean huaBean = new HanZiBean();
                                        huaBean.setZi(bean.getBihuacounttw() + "畫");
                                        listNew.add(huaBean);
                                        listNew.add(bean);
                                        baihuaList.add(bean.getBihuacounttw() + "畫");
                                    }
                                }
                                mSlideBar.setLetters(baihuaList.toArray(new String[baihuaList.size()]));
                                mSlideBar.invalidate();
                                list = listNew;

                                mSlideBar.setOnTouchLetterChangeListenner(null);
                                mSlideBar.setOnTouchLetterChangeListenner(new IndexSlideBar.OnTouchLetterChangeListenner() {
                                    // Shows the touched label in the floating view while it is
                                    // held, and hides it 100 ms after release.
                                    public void onTouchLetterChange(boolean isTouched, final String s) {
                                        float_letter.setText(s);
                                        int position = 0;
                                        if (isTouched) {// 如果按住动作，则显示提示框
                                            float_letter.setVisibility(View.VISIBLE);
                                        } else {// 放开手指，消失提示框
                                            float_letter.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    float_letter.setVisibility(View.GONE);
                                                }
                                            }, 100);
                                        }
                                        // Scrolls to the header row whose zi equals the touched
                                        // label. If no row matches by the last index, it returns
                                        // without scrolling.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getZi().equals(s)) {
                                                position = i;
                                                break;
                                            } else if (list.size() - 1 == i) {
                                                return;
                                            }
                                        }
                                        listView.setSelection(position);
                                    }
                                });
                                // The adapter is created on the first load and refreshed with the
                                // new list on later resumes.
                                if (adapter == null) {
                                    adapter = new HanZiAdapter(ZhuYinSearchResultActivity.this, list);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.refreshData(list);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query shows a loading-failure message and closes the screen.
                        Toast.makeText(ZhuYinSearchResultActivity.this, R.string.loading_fail, Toast.LENGTH_LONG).show();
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

            if (MySPEdit.getInstance(this).getIsDayMode()) {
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
        // Removes the slide-bar listener, which refers to this activity's views and list, before
        // destroying the bar. The list and adapter references are then dropped.
        if (mSlideBar != null) {
            mSlideBar.setOnTouchLetterChangeListenner(null);
            mSlideBar.destroy();
            mSlideBar = null;
        }
        if (list != null) {
            list.clear();
            list = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        super.onDestroy();
    }
}
