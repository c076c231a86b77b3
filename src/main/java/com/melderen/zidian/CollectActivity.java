/*
 * Lists the user's collected entries, reloading them from the database on a background thread
 * every time the screen resumes. An empty result shows a hint line and clears any rows already
 * shown. A non-empty result fills an adapter that is created once and refreshed afterwards.
 * Tapping a row opens the word detail page for multi-character entries and the character detail
 * page for single ones, passing the text under the "bean" extra.
 */
package com.melderen.zidian;

import android.content.Intent;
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

public class CollectActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;
    private ArrayList<HanZiBean> list;
    private HanZiAdapter adapter;
    private TextView hintText;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen shares the search result layout. hintText, the list and the ad container all
        // come from that layout.
        setContentView(R.layout.activity_search_result);
        wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

        //Google广告条
        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(R.string.collect_list);
        titleText.setOnClickListener(this);
        hintText = (TextView) findViewById(R.id.hintText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards taps that arrive when the list is null, empty, or shorter than the tapped
        // position, for example right after a refresh shrank the list.
        if (list == null || list.size() == 0 || position >= list.size()) {
            return;
        }

        String bean;
        Intent intent = null;
        // The choice depends on String.length(), which counts UTF-16 units. "你好" (2) opens the
        // word page and "你" (1) opens the character page, but a single supplementary-plane
        // character also counts as 2 and goes to the word page.
        if (list.get(position).getZi().length() > 1) {//词语
            bean = list.get(position).getZi();
            intent = new Intent(this, DetailCiYuActivity.class);
        } else {
            bean = list.get(position).getZi();
            intent = new Intent(this, DetailHanZiActivity.class);
        }
        // Both detail pages read the entry text from the "bean" extra.
        Bundle b = new Bundle();
        b.putString("bean", bean);
        intent.putExtras(b);
        startActivity(intent);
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
        // Reloading on each resume makes an entry uncollected on a detail page disappear when the
        // user comes back.
        getDbData();
    }

    private void getDbData() {
        Observable.create(new ObservableOnSubscribe<ArrayList<HanZiBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<HanZiBean>> emitter) {
                // A null return here reaches onError as a NullPointerException in RxJava 2, which
                // shows loading_fail and closes the screen.
                emitter.onNext(DBManager.getListByCollect(CollectActivity.this));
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
                        // When the last collected entry has been removed, the existing adapter is
                        // refreshed with the empty result so stale rows vanish while the hint
                        // shows.
                        if (list == null || list.size() == 0) {
                            hintText.setVisibility(View.VISIBLE);
                            if (adapter != null) {
                                adapter.refreshData(list);
                            }
                        } else {
                            hintText.setVisibility(View.GONE);
                            // The adapter is created on the first non-empty load and afterwards
                            // only refreshed.
                            if (adapter == null) {
                                adapter = new HanZiAdapter(CollectActivity.this, list);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.refreshData(list);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike an empty result, a load failure closes the screen.
                        Toast.makeText(CollectActivity.this, R.string.loading_fail, Toast.LENGTH_LONG).show();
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
        try {
            super.checkReadMode();

            // The day/night setting picks the background and hint colours. An exception from any
            // step is printed and the rest is skipped.
            if (MySPEdit.getInstance(this).getIsDayMode()) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
                hintText.setTextColor(ContextCompat.getColor(this, R.color.gray_808080));
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
                hintText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
