/*
 * Shows the detail of one word passed under the "bean" extra. A background load fetches the entry,
 * records it as read, and then fills the title, pinyin, zhuyin, collect state and meaning. The
 * meaning is scanned for 「…」 spans. A span naming a known word becomes a blue link to another
 * instance of this screen, and one naming a known character becomes a link to the character page.
 * The meaning TextView is inflated separately and added as the header of a list whose adapter is
 * built from the word. A shared MainActivity.typeface is created when absent and cleared in
 * onDestroy only by the instance that created it.
 */
package com.melderen.zidian;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.zidian.adapter.ZiAdapter;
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

/**
 * 查词语详情界面
 */
public class DetailCiYuActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView ziText;//汉字
    private TextView pinyinText;//拼音
    private TextView meaningText;//释义

    private ListView ziListView;
    private ZiAdapter ziAdapter;

    /**
     * Assigned only once the data has loaded, so it is null until then.
     */
    private ImageButton collectButton;

    private String ciyu;
    /**
     * Set in onNext. The collect and share handlers dereference it, which is why their listeners
     * are attached only after a valid load.
     */
    private HanZiBean bean;

    /**
     * Records whether this instance created the shared typeface, so onDestroy clears only what it
     * set itself.
     */
    private boolean mainTypefaceIsNull;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainTypefaceIsNull = false;
        // The asset font is loaded only when no other screen has set the shared typeface. This
        // happens before super.onCreate runs.
        if (MainActivity.typeface == null) {
            mainTypefaceIsNull = true;
            MainActivity.typeface = Typeface.createFromAsset(getAssets(), "melderen.ttf");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ciyu);
        wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

        // The word to look up. The launching intent must carry extras, and collect and search
        // callers pass the text here.
        ciyu = getIntent().getExtras().getString("bean");

        //Google广告条
        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }

        titleText = (TextView) findViewById(R.id.titleText);
        ziText = (TextView) findViewById(R.id.ziText);
        pinyinText = (TextView) findViewById(R.id.pinyinText);
        // Inflated with no parent, so it is not part of the activity layout. initViews later adds
        // it as the list header.
        meaningText = (TextView) LayoutInflater.from(this).inflate(R.layout.header_zi_listview, null);
        // Loaded once per creation rather than on each resume, so changes made on other screens
        // are not picked up on return.
        getDbData();
    }

    private void getDbData() {
        Observable.create(new ObservableOnSubscribe<HanZiBean>() {
            @Override
            public void subscribe(ObservableEmitter<HanZiBean> emitter) {
                // The lookup and the read-history insert both run on the background thread. Only
                // an entry with non-empty text is recorded as read.
                HanZiBean bean = DBManager.getDetailByCiYu(DetailCiYuActivity.this, ciyu);

                //插入阅读记录
                if (bean != null && !TextUtils.isEmpty(bean.getZi())) {
                    DBManager.insertRead(DetailCiYuActivity.this, bean.getZi());
                }

                // A null bean here becomes an onError in RxJava 2, which shows loading_fail rather
                // than the not_found branch below.
                emitter.onNext(bean);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HanZiBean>bindToLifecycle())
                .subscribe(new Observer<HanZiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HanZiBean result) {
                        bean = result;
                        // An entry with empty text counts as not found, so the toast shows and the
                        // screen closes.
                        if (bean == null || TextUtils.isEmpty(bean.getZi())) {
                            Toast.makeText(DetailCiYuActivity.this, R.string.not_found, Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }

                        // The title, share, more and collect handlers are attached only here,
                        // after a valid bean exists. Until the load finishes, tapping them does
                        // nothing.
                        titleText.setText(bean.getZi());
                        titleText.setOnClickListener(DetailCiYuActivity.this);

                        ImageButton shareButton = (ImageButton) findViewById(R.id.shareButton);
                        shareButton.setOnClickListener(DetailCiYuActivity.this);

                        ImageButton moreButton = (ImageButton) findViewById(R.id.moreButton);
                        moreButton.setOnClickListener(DetailCiYuActivity.this);

                        collectButton = (ImageButton) findViewById(R.id.collectButton);
                        collectButton.setOnClickListener(DetailCiYuActivity.this);
                        // Only remark1 equal to "1" means collected. Any other value, including
                        // null, shows the uncollected icon.
                        if ("1".equals(bean.getRemark1())) {//收藏
                            collectButton.setImageResource(R.drawable.collect_xml);
                        } else {
                            collectButton.setImageResource(R.drawable.decollect_xml);
                        }
                        initViews();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(DetailCiYuActivity.this, R.string.loading_fail, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initViews() {
        ziText.setText(bean.getZi());
        // Zhuyin is shown on the first line and pinyin on the second.
        pinyinText.setText(bean.getZhuyin() + "\n" + bean.getPinyin());
        // LinkMovementMethod is needed for the ClickableSpans added below to receive taps.
        meaningText.setMovementMethod(LinkMovementMethod.getInstance());
        meaningText.setText("");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        final String str = bean.getMeaning();
        // Every character is copied one at a time. On 「, the first 」 after it marks a candidate.
        // For "見「人民」。" at i=1, index=4 and wordStr="人民". If it is linked, i becomes 3, and the
        // loop then appends 」 and 。 normally. The dictionary checks run on the main thread inside
        // onNext.
        for (int i = 0; i < str.length(); i++) {
            builder.append(new SpannableString(str.charAt(i) + ""));
            if ("「".equals(str.charAt(i) + "")) {
                int index = 0;
                for (int j = i + 1; j < str.length(); j++) {
                    if ("」".equals(str.charAt(j) + "")) {
                        index = j;
                        break;
                    }
                }
                // With no closing 」, index stays 0, which is at most i, so the remaining text is
                // copied as plain characters.
                if (index <= i)
                    continue;
                final String wordStr = str.substring(i + 1, index);
                // For text like "「甲「乙」", the candidate "甲「乙" contains another 「, so it is skipped.
                // The inner 「乙」 is then handled when the loop reaches it.
                if (wordStr.contains("「")) {
                    continue;
                } else if (DBManager.isHaveThisWord(this, wordStr)) {
                    SpannableString sp = new SpannableString(wordStr);
                    sp.setSpan(new Clickable(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DetailCiYuActivity.this, DetailCiYuActivity.class);
                            Bundle b = new Bundle();
                            b.putString("bean", wordStr);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    }), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(sp);
                    // Skips past the linked text so it is not appended a second time. The
                    // following 」 is still copied.
                    i = i + wordStr.length();
                } else if (DBManager.isHaveThisZi(this, wordStr)) {
                    SpannableString sp = new SpannableString(wordStr);
                    sp.setSpan(new Clickable(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DetailCiYuActivity.this, DetailHanZiActivity.class);
                            Bundle b = new Bundle();
                            b.putString("bean", wordStr);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    }), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(sp);
                    i = i + wordStr.length();
                }
            }
        }
        // The meaning was cleared above, so this append replaces any earlier content.
        meaningText.append(builder);//释义

        ziListView = (ListView) findViewById(R.id.ziListView);
        // The header is added before setAdapter, which older ListView versions require.
        ziListView.addHeaderView(meaningText);
        ziAdapter = new ZiAdapter(this, bean.getZi());
        ziListView.setAdapter(ziAdapter);
    }

    /**
     * A ClickableSpan that forwards taps to the given listener and draws blue text without
     * underline. Its onClick(View) satisfies both ClickableSpan and OnClickListener.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(DetailCiYuActivity.this, R.color.blue_color));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleText://返回
                finish();
                break;
            case R.id.collectButton://收藏
                // Toggles collection. The database flag, the local remark1 and the icon are all
                // updated, so the next tap reverses the change without reloading.
                if ("1".equals(bean.getRemark1())) {
                    collectButton.setImageResource(R.drawable.decollect_xml);
                    DBManager.updateCollect(this, bean.getZi(), 0);
                    bean.setRemark1("0");
                    Toast.makeText(this, R.string.decollect_success, Toast.LENGTH_LONG).show();
                } else {
                    collectButton.setImageResource(R.drawable.collect_xml);
                    DBManager.updateCollect(this, bean.getZi(), 1);
                    bean.setRemark1("1");
                    Toast.makeText(this, R.string.collect_success, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.shareButton://分享
                shareToFriends();
                break;
            case R.id.moreButton://更多
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    /**
     * 分享
     */
    private void shareToFriends() {
        // The shared text puts pinyin before zhuyin, the reverse of the on-screen order. The
        // meaning is taken as displayed, with links flattened to plain text, and the share_message
        // resource is appended directly after it.
        String msg = bean.getZi() + "\n\n" + bean.getPinyin() + "\n" + bean.getZhuyin() + "\n\n" + meaningText.getText().toString() + getString(R.string.share_message);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        // The send intent is wrapped in a chooser titled with the share string.
        intent = Intent.createChooser(intent, getResources().getString(R.string.share));
        startActivity(intent);
    }

	/*--------------------------白天/夜间模式----------------------------*/

    @Override
    protected void checkReadMode() {
        try {
            super.checkReadMode();

            // Day mode uses black text on the title_bg colour, and night mode uses grey text on
            // black with a distinct character colour.
            if (MySPEdit.getInstance(this).getIsDayMode()) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
                pinyinText.setTextColor(ContextCompat.getColor(this, R.color.black));
                meaningText.setTextColor(ContextCompat.getColor(this, R.color.black));
                ziText.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
                pinyinText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
                meaningText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
                ziText.setTextColor(ContextCompat.getColor(this, R.color.zongse));
            }
            // Font size from preferences applies to the meaning header only. The adapter is then
            // notified so its rows rebind after the mode change.
            meaningText.setTextSize(MySPEdit.getInstance(this).getFontSize());
            if (ziAdapter != null) {
                ziAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Clears the shared typeface only if this instance created it in onCreate.
            if (mainTypefaceIsNull) {
                MainActivity.typeface = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
