/*
 * Shows the detail page for one Chinese character. The requested string arrives in the intent
 * extras under the "bean" key, and its record is loaded through DBManager on a new thread. The
 * result is then bound to the views on the main thread: pinyin, zhuyin, radical, stroke count and
 * Cangjie code, then either a plain-text meaning with linked words or an expandable list of
 * meaning entries, plus a clickable list of idioms. Taps on linked characters, words and idioms
 * open further detail pages or another app. The header buttons handle favourites, sharing,
 * settings, pronunciation and stroke order. The bean field is written by the background query and
 * read by every later handler, and the title, share, more and collect listeners are attached only
 * after that load succeeds.
 */
package com.melderen.zidian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.zidian.adapter.HanZiExpandableAdapter;
import com.melderen.zidian.bean.HanZiBean;
import com.melderen.zidian.db.DBManager;
import com.melderen.zidian.db.MySPEdit;
import com.melderen.zidian.utils.AssetsUtil;
import com.melderen.zidian.utils.ChineseUtil;
import com.melderen.zidian.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: (详情页)
 */
public class DetailHanZiActivity extends BaseHanziActivity implements OnClickListener {
    /**
     * Separator that replaces each comma between multiple readings, and the indent in front of
     * each numbered line of the simplified-character note.
     */
    private static final String SPACES = "  ";
    /**
     * Record of the shown character; assigned on the background thread in getDbData and read
     * afterwards on the main thread by initViews, the click handlers and shareToFriends.
     */
    private HanZiBean bean;
    /**
     * Styled radical, stroke count and Cangjie line; built by initMoreTextStr during the query and
     * appended to moreText in initViews, so it must be filled before initViews runs.
     */
    private SpannableStringBuilder moreTextStr;
    /**
     * Raw lookup string from the intent; used for the query and passed unchanged to the stroke
     * page, while the display code uses bean.getZi() instead.
     */
    private String hanzi;
    private ImageButton collectButton;
    private HanZiExpandableAdapter hanZiExpandableAdapter;
    /**
     * When true, initMoreTextStr shows bean.getCang() as stored; otherwise it shows what
     * DBManager.getCangJieHanZi returns for that code.
     */
    private boolean isCangJie;
    private TextView ziText, pinyinText, zhuyinText, moreText, meaningText;
    private ScrollView refLayout;
    private ExpandableListView expandableListView;
    private RelativeLayout wrapLayout;
    /**
     * Name of the single known pronunciation clip; it stays null when the character has several
     * readings or when the lookup finds anything other than exactly one entry, and the pronounce
     * button then opens PronounceActivity.
     */
    private String soundName;
    /**
     * Records that this activity created the shared MainActivity.typeface, so onDestroy clears
     * only a typeface it loaded itself and leaves one loaded elsewhere in place.
     */
    private boolean mainTypefaceIsNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传过来的值
        Bundle bundle = getIntent().getExtras();
        // On first use the page is skipped: the requested string is forwarded to MainActivity
        // under the "hanzi" key and this activity finishes before any layout is set. The return
        // keeps the view setup below from running on a finished activity.
        if (MySPEdit.getInstance(this).getIsFirstUse()) {// 第一次使用软件,挑到主页面去
            // 跳转到搜索页面，直接查询关键字
            Intent intent = new Intent(this, MainActivity.class);
            Bundle b = new Bundle();
            b.putString("hanzi", bundle.getString("bean"));
            intent.putExtras(b);
            startActivity(intent);

            // 关闭当前页面
            finish();
            return;
        }
        // Other screens share MainActivity.typeface; it is loaded from assets only when absent,
        // and the flag remembers that this activity owns that copy.
        mainTypefaceIsNull = false;
        if (MainActivity.typeface == null) {
            mainTypefaceIsNull = true;
            MainActivity.typeface = Typeface.createFromAsset(getAssets(),
                    "melderen.ttf");
        }
        setContentView(R.layout.activity_detail_hanzi);
        isCangJie = true;
        wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
        try {
            // Every intent that opens this page, including the ones built further down in this
            // class, puts the character under the "bean" key.
            hanzi = bundle.getString("bean");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        Button strokeButton = (Button) findViewById(R.id.strokeButton);
        // The stroke-order button is kept only when the database has stroke data for this string;
        // otherwise it is set to GONE so it takes no space in the layout.
        if (DBManager.isHaveThisStroke(this, hanzi)) {
            strokeButton.setOnClickListener(this);
            // 根据字体设置判断是否显示在APP内输入笔画
            if (MySPEdit.getInstance(DetailHanZiActivity.this).isAppFont()) {
                strokeButton.setTypeface(MainActivity.typeface);
            }
        } else {
            strokeButton.setVisibility(View.GONE);
        }
        // Banner ads are added only when the pro state is off; the AdView is created in code and
        // placed in its container before loadBanner is called.
        if (!MySPEdit.getInstance(DetailHanZiActivity.this).getProState()) {
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainer.addView(mAdView);
            loadBanner();
        }

        ziText = (TextView) findViewById(R.id.ziText);
        pinyinText = (TextView) findViewById(R.id.pinyinText);
        zhuyinText = (TextView) findViewById(R.id.zhuyinText);
        moreText = (TextView) findViewById(R.id.moreText);
        refLayout = (ScrollView) findViewById(R.id.refLayout);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        meaningText = (TextView) findViewById(R.id.meaningText);

        titleText = (TextView) findViewById(R.id.titleText);
        // Everything that depends on the record is deferred to getDbData, which wires up the
        // remaining buttons only after a successful load.
        getDbData();
    }

    /**
     * @Description: (从数据库获取数据，并初始化页面内容)
     */
    private void getDbData() {
        // The query, the reading-history insert and the building of moreTextStr all run inside
        // this emitter on a new thread, so the UI thread never waits on the database.
        Observable.create(new ObservableOnSubscribe<HanZiBean>() {
            @Override
            public void subscribe(ObservableEmitter<HanZiBean> e) {
                bean = DBManager.getDetailByHanZi(DetailHanZiActivity.this,
                        hanzi);
                // A record with an empty character counts as not found: nothing is written to
                // history and moreTextStr is not built, and onNext then closes the page.
                if (bean != null && !TextUtils.isEmpty(bean.getZi())) {
                    // 将查询过的词条插入到阅读记录中
                    DBManager.insertRead(DetailHanZiActivity.this,
                            bean.getZi());
                    // 初始化moreText
                    initMoreTextStr();
                }
                // A clip lookup happens only for a single reading; a pinyin list such as "hǎo,hào"
                // contains a comma and leaves soundName null.
                if (bean != null && !TextUtils.isEmpty(bean.getPinyin())
                        && !bean.getPinyin().contains(",")) {
                    // 判断发音音频的问题
                    HashMap<String, String> uniMap = DBManager
                            .getPronByUnicode(DetailHanZiActivity.this,
                                    bean.getUnicode());
                    // The map is used only when it has exactly one entry, which is read under the
                    // key "0"; any other size leaves soundName unset.
                    if (uniMap.size() == 1)
                        soundName = uniMap.get("0");
                }
                // RxJava 2 does not accept null items, so a null bean is turned into an error and
                // reaches onError rather than onNext.
                e.onNext(bean);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HanZiBean>bindToLifecycle())
                .subscribe(new Observer<HanZiBean>() {
            public void onSubscribe(Disposable d) {
            }

            // Any exception thrown by the database calls in subscribe ends up here; the user sees
            // the loading-failure message and the page closes.
            public void onError(Throwable e) {
                Toast.makeText(DetailHanZiActivity.this, R.string.loading_fail, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(HanZiBean bean) {
                // Only here, on the main thread after a successful load, are the title, share,
                // more and collect buttons wired up, so their handlers can rely on bean being set.
                if (bean != null && !TextUtils.isEmpty(bean.getZi())) {
                    titleText.setText(bean.getZi());
                    titleText.setOnClickListener(DetailHanZiActivity.this);
                    findViewById(R.id.shareButton).setOnClickListener(
                            DetailHanZiActivity.this);
                    findViewById(R.id.moreButton).setOnClickListener(
                            DetailHanZiActivity.this);

                    collectButton = (ImageButton) findViewById(R.id.collectButton);
                    collectButton.setOnClickListener(DetailHanZiActivity.this);
                    // remark1 holds the favourite flag as a string: "1" means collected, and any
                    // other value, including null, shows the not-collected icon.
                    if ("1".equals(bean.getRemark1())) {
                        collectButton.setImageResource(R.drawable.collect_xml);
                    } else {
                        collectButton.setImageResource(R.drawable.decollect_xml);
                    }
                    initViews();
                } else {
                    Toast.makeText(DetailHanZiActivity.this,
                            R.string.not_found, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * @Description: (初始化页面内容)
     */
    private void initViews() {
        ziText.setText(bean.getZi());
        // Multiple readings are stored comma-separated, so "a,b" is shown as "a  b" using SPACES;
        // the same applies to zhuyin.
        pinyinText.setText(bean.getPinyin().replace(",", SPACES));
        zhuyinText.setText(bean.getZhuyin().replace(",", SPACES));
        // LinkMovementMethod is needed for any ClickableSpan in this view to receive taps;
        // setText("") clears the view before the prebuilt spans are appended.
        moreText.setMovementMethod(LinkMovementMethod.getInstance());
        moreText.setText("");
        moreText.append(moreTextStr);

        // The meaning holds entries joined by "#@!". If any decoded entry contains ".gif;" and the
        // plain-text meaning for this character contains Chinese, the meaning is cleared, so the
        // plain-text layout below is used instead of the list.
        if (!TextUtils.isEmpty(bean.getMeaning())) {
            // 释义中含图片且明文中有汉字时，不显示释义
            String[] meaningArray = bean.getMeaning().split("#@!");
            boolean isHaveMingWen = false;
            for (String str : meaningArray) {
                if (DBManager.decodeText(str).contains(".gif;")) {
                    isHaveMingWen = true;
                    break;
                }
            }
            if (isHaveMingWen && ChineseUtil.isContainChinese(DBManager
                    .getMingWenMeaning(DetailHanZiActivity.this, bean.getZi()))) {
                bean.setMeaning("");
            }
        }
        // 判断是否显示详情
        if (TextUtils.isEmpty(bean.getMeaning())
                || bean.getJianfantag() == 1) {
            // 不显示详情
            refLayout.setVisibility(View.VISIBLE);
            // An empty meaning or a jianfantag of 1 selects the scrolling plain-text layout; the
            // expandable list is hidden and the idioms go into the activity layout's own
            // chengyuText view.
            expandableListView.setVisibility(View.GONE);
            initChengyuText(false);

            meaningText.setMovementMethod(LinkMovementMethod.getInstance());
            meaningText.setText("");
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // 说明是简化字，把对应的繁体字显示上
            if (bean.getJianfantag() == 1) {
                // 获取简繁字
                StringBuilder sb1 = new StringBuilder();
                // For a simplified character, one numbered line is built for each character in
                // getTzi(); with two characters A and B the text reads "  1.「A」的簡化字。" followed by
                // "  2.「B」的簡化字。".
                for (int i = 0; i < bean.getTzi().length(); i++) {
                    sb1.append(SPACES + (i + 1) + ".「" + bean.getTzi().charAt(i)
                            + "」的簡化字。\n");
                }
                // The note is copied one character at a time. Right after each 「, the next
                // character is appended as a clickable span that opens this page for it, and the
                // pre-increment of i skips it so it is not copied twice; the closing 」 is copied
                // as plain text on the next pass.
                for (int i = 0; i < sb1.length(); i++) {
                    sb.append(new SpannableString("" + sb1.charAt(i)));
                    if ("「".equals("" + sb1.charAt(i))) {
                        // Declared final so the click listener captures this character rather than
                        // a later one.
                        final String hanzi = ("" + sb1.charAt(++i));
                        SpannableString hzs = new SpannableString(hanzi);
                        hzs.setSpan(
                                new Clickable(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                DetailHanZiActivity.this,
                                                DetailHanZiActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("bean", hanzi);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                    }
                                }), 0, hzs.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(hzs);
                    }
                }
                meaningText.append(sb);
            } else {
                // 获取所有明文，因为明文中可能会出现词语，词语也需要处理
                final String hanzi = bean.getZi();
                // The plain-text meaning is read from the database rather than from bean, and is
                // then either rendered as HTML with images or scanned for bracketed words.
                String mingwen = DBManager.getMingWenMeaning(
                        DetailHanZiActivity.this, hanzi);

                // 显示明文中的图片
                if (mingwen.contains("<img src='images/")
                        && mingwen.contains("/>")) {
                    // HTML rendering is used only when the text has both an image tag with the
                    // images/ prefix and a closing "/>"; each image source is then resolved by
                    // this getter.
                    ImageGetter imageGetter = new ImageGetter() {
                        @Override
                        public Drawable getDrawable(String url) {
                            // Each image is loaded from the assets folder under its src path and
                            // given square bounds of 25 times the density scale, for example 50 by
                            // 50 px at a scale of 2.0.
                            Bitmap bitmap = AssetsUtil.getImageFromAssetsFile(
                                    DetailHanZiActivity.this, url);
                            Drawable d = new BitmapDrawable(bitmap);
                            d.setBounds(
                                    0,
                                    0,
                                    (int) (DensityUtil.getInstance(
                                            DetailHanZiActivity.this).getScale() * 25),
                                    (int) (DensityUtil.getInstance(
                                            DetailHanZiActivity.this).getScale() * 25));
                            return d;
                        }
                    };
                    Spanned fromHtml = Html.fromHtml(mingwen, imageGetter,
                            null);
                    // Line spacing is reset to no extra space and a multiplier of 1.0 for the HTML
                    // text.
                    meaningText.setLineSpacing(0.0f, 1.0f);
                    meaningText.setText(fromHtml);
                } else {
                    // Without images the text is rebuilt one character at a time, so each
                    // occurrence of the shown character can be coloured and each 「…」 pair checked
                    // for a link.
                    for (int i = 0; i < mingwen.length(); i++) {
                        SpannableString hzs = new SpannableString(
                                "" +
                                        mingwen.charAt(i));
                        // 当前汉字高亮显示
                        if (hanzi.equals("" + mingwen.charAt(i))) {
                            // Occurrences of the shown character are coloured zongse; characters
                            // inside a linked word are appended through the word span instead and
                            // are not coloured.
                            hzs.setSpan(
                                    new ForegroundColorSpan(ContextCompat
                                            .getColor(
                                                    DetailHanZiActivity.this,
                                                    R.color.zongse)), 0,
                                    hzs.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        sb.append(hzs);
                        // After 「 is appended, the nearest following 」 is searched for. If none is
                        // found, index stays 0, and because i is at least 0 the index > i test
                        // fails and the rest is copied plainly.
                        if ("「".equals("" + mingwen.charAt(i))) {
                            int index = 0;
                            for (int j = i + 1; j < mingwen.length(); j++) {
                                if ("」".equals("" + mingwen.charAt(j))) {
                                    index = j;
                                    break;
                                }
                            }
                            if (index > i) {
                                final String wordStr = mingwen.substring(i + 1, index);
                                // A nested 「 means this bracket does not enclose a single term, so
                                // the outer one is left as plain text and the inner bracket is
                                // handled when the loop reaches it.
                                if (wordStr.contains("「")) {
                                    continue;
                                }
                                // A known word becomes a link to the word detail page. Adding the
                                // word length to i leaves it on the word's last character, so the
                                // loop continues at 」, which is copied plainly. For "見「天地」。", 「 is
                                // at 1 and 」 at 4, wordStr is "天地", i moves from 1 to 3, and the
                                // next pass appends 」.
                                if (DBManager.isHaveThisWord(
                                        DetailHanZiActivity.this, wordStr)) {

                                    SpannableString words = new SpannableString(
                                            wordStr);

                                    words.setSpan(
                                            new Clickable(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(
                                                            DetailHanZiActivity.this,
                                                            DetailCiYuActivity.class);
                                                    Bundle b = new Bundle();
                                                    b.putString("bean", wordStr);
                                                    intent.putExtras(b);
                                                    startActivity(intent);
                                                }
                                            }), 0, words.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    sb.append(words);
                                    i += wordStr.length();
                                } else if (DBManager.isHaveThisZi(DetailHanZiActivity.this, wordStr)) {
                                    // When the text is not a known word but a known character, it
                                    // links to this detail page instead; text that is neither is
                                    // copied as ordinary characters.
                                    SpannableString words = new SpannableString(wordStr);
                                    words.setSpan(
                                            new Clickable(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(DetailHanZiActivity.this, DetailHanZiActivity.class);
                                                    Bundle b = new Bundle();
                                                    b.putString("bean", wordStr);
                                                    intent.putExtras(b);
                                                    startActivity(intent);
                                                }
                                            }), 0, words.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    sb.append(words);
                                    i += wordStr.length();
                                } else {
                                    // 什么也不做，因为是打在明文中的句子
                                }
                            }
                        }
                    }
                    meaningText.append(sb);
                }
            }

        } else {
            // 显示详情
            refLayout.setVisibility(View.GONE);
            // Otherwise the meaning entries are shown in the expandable list and the idioms go
            // into a footer added to that list.
            expandableListView.setVisibility(View.VISIBLE);
            initChengyuText(true);
            // setGroupIndicator(null) removes the expand arrow from every group.
            expandableListView.setGroupIndicator(null);
            hanZiExpandableAdapter = new HanZiExpandableAdapter(this,
                    bean.getMeaning(), bean.getZi());
            expandableListView.setAdapter(hanZiExpandableAdapter);
            // One group is assumed for each "#@!"-separated entry, and each is expanded up front.
            for (int i = 0; i < bean.getMeaning().split("#@!").length; i++) {
                // 默认当前页面，所有group展开
                expandableListView.expandGroup(i);
            }
            expandableListView
                    .setOnGroupClickListener(new OnGroupClickListener() {

                        // Returning true consumes every group click, so groups stay expanded and
                        // cannot be collapsed by tapping.
                        @Override
                        public boolean onGroupClick(ExpandableListView parent,
                                                    View v, int groupPosition, long id) {
                            return true;
                        }
                    });
        }
    }

    /**
     * @Description: (初始化成语)
     */
    private void initChengyuText(boolean isExpand) {
        // Idioms containing this character are added only when the query returns a non-empty list;
        // otherwise chengyuText keeps whatever the layout gives it.
        ArrayList<String> cyList = DBManager.getChengyuListByZi(
                DetailHanZiActivity.this, bean
                        .getZi());
        if (cyList != null && cyList.size() > 0) {
            TextView chengyuText;
            // In list mode a footer is inflated and added to the list, and its chengyuText is
            // used. initViews calls this before setAdapter, and on older Android versions footers
            // have to be added before the adapter is set.
            if (isExpand) {
                View chengyuFooter = LayoutInflater.from(this).inflate(
                        R.layout.footer_zi_listview, null);
                chengyuText = (TextView) chengyuFooter
                        .findViewById(R.id.chengyuText);
                expandableListView.addFooterView(chengyuFooter);
            } else {
                chengyuText = (TextView) findViewById(R.id.chengyuText);
            }
            // The label is set first and the idioms are appended after it, so they follow the
            // ref_chengyu text.
            chengyuText.setText(R.string.ref_chengyu);
            chengyuText.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder sb = new SpannableStringBuilder();
            for (int i = 0; i < cyList.size(); i++) {
                final String chengyu = cyList.get(i);
                SpannableString cyStr = new SpannableString(chengyu);
                // 使用setSpan方法可以设置TextView分别展示不同样式
                cyStr.setSpan(new AbsoluteSizeSpan(26, true), 0, cyStr.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Each idiom is drawn at 26 dip and made clickable; idioms are separated by a
                // full-width comma, with none after the last.
                cyStr.setSpan(
                        new Clickable(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The idiom page belongs to another installed app and is addressed
                                // by explicit package and class name. If starting it throws, for
                                // example because that app is absent, the user is offered the
                                // install dialog.
                                try {
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW);
                                    intent.setClassName("com.melderen.cidian",
                                            "com.melderen.cidian.DetailChengyuActivity");
                                    Bundle b = new Bundle();
                                    b.putString("bean", chengyu);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    showDownloadDictDialog();
                                }
                            }
                        }), 0, cyStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(cyStr);
                if (i < (cyList.size() - 1)) {
                    sb.append("，");
                }
            }
            chengyuText.append(sb);
        }

    }

    /**
     * Asks before leaving for the store; the negative button only closes the dialog, and the
     * dialog can also be cancelled.
     */
    private void showDownloadDictDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.hint)
                .setMessage(R.string.install_dict_hint)
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                goMarcketForDict();
                            }

                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }

                        }).setCancelable(true).show();
    }

    /**
     * Opens the store listing through a market: URI; when no app can handle it, startActivity
     * throws and a toast says no store is available.
     */
    private void goMarcketForDict() {
        try {
            Uri uri = Uri.parse("market://details?id=com.melderen.cidian");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.toast_nomarket, Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * @Description: (初始化部首、笔画数、仓颉码信息)
     */
    private void initMoreTextStr() {
        // Builds the radical label and value, two spaces, the stroke label and count, two spaces,
        // then the Cangjie label and code. Each value gets an 18 dip size span and the zongse
        // colour, while labels keep the view's default style. It runs inside getDbData's
        // background emitter, so it only builds spans and never touches views.
        SpannableString bushou = new SpannableString(
                getString(R.string.lbl_bushou) + " ");
        SpannableStringBuilder sb = new SpannableStringBuilder(bushou);
        SpannableString bushouStr = new SpannableString(bean.getBushoutw());
        bushouStr.setSpan(new AbsoluteSizeSpan(18, true), 0,
                bushouStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bushouStr.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.zongse)), 0, bushouStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(bushouStr);
        SpannableString blankStr = new SpannableString("  "
                + getString(R.string.lbl_bihuashu) + " ");
        sb.append(blankStr);
        // Concatenating "" turns the stroke count into the text wrapped by the SpannableString.
        SpannableString bihuashu = new SpannableString(bean.getBihuacounttw()
                + "");
        bihuashu.setSpan(new AbsoluteSizeSpan(18, true), 0, bihuashu.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bihuashu.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.zongse)), 0, bihuashu.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(bihuashu);
        SpannableString black2Str = new SpannableString("  "
                + getString(R.string.tab_cangjie) + " ");
        sb.append(black2Str);
        SpannableString cangStr;
        if (isCangJie) {
            cangStr = new SpannableString(bean.getCang());
        } else {
            cangStr = new SpannableString(DBManager.getCangJieHanZi(this,
                    bean.getCang()));
        }
        cangStr.setSpan(new AbsoluteSizeSpan(18, true), 0, cangStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        cangStr.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.zongse)), 0, cangStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(cangStr);
        // Assigned only after the whole builder is filled, and read later by initViews on the main
        // thread.
        moreTextStr = sb;
    }

    /**
     * Wraps a View.OnClickListener as a ClickableSpan so link text can run any action; its
     * onClick(View) serves both as ClickableSpan.onClick and as OnClickListener.onClick.
     */
    private class Clickable extends ClickableSpan implements OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * Replaces the default link look: link text is drawn in blue_color with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(DetailHanZiActivity.this, R.color.blue_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Dispatches taps from the header buttons, pronunciation and stroke order by view id; ids
     * without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleText:
                finish();
                break;
            case R.id.collectButton:
                // Toggling a favourite keeps the icon, the database row and bean's remark1 flag in
                // step, so a second tap reverses the first.
                if ("1".equals(bean.getRemark1())) {
                    collectButton.setImageResource(R.drawable.decollect_xml);
                    DBManager.updateCollect(DetailHanZiActivity.this,
                            bean.getZi(), 0);
                    bean.setRemark1("0");
                    Toast.makeText(this, R.string.decollect_success,
                            Toast.LENGTH_LONG).show();
                } else {
                    collectButton.setImageResource(R.drawable.collect_xml);
                    DBManager.updateCollect(DetailHanZiActivity.this,
                            bean.getZi(), 1);
                    bean.setRemark1("1");
                    Toast.makeText(this, R.string.collect_success,
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.shareButton:
                shareToFriends();
                break;
            case R.id.moreButton:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.pronounceButton:
                // No clip name means there is no single known clip, so the whole bean is passed as
                // a Serializable to the page that offers pronunciations.
                if (TextUtils.isEmpty(soundName)) {
                    // 去下载音频的页面
                    Intent intent = new Intent(this, PronounceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    play(soundName);
                    // After playing, a low-volume warning appears when it is enabled and the music
                    // stream is at or below 20% of its maximum; 3 of 15 gives 0.2 and triggers it,
                    // while 4 of 15 does not.
                    if (MySPEdit.getInstance(this).getLowSoundHint()) {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        int max = audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int current = audioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        float percentage = (float) current / max;
                        if (percentage <= 0.2F) {
                            // 音量过低，弹出提示框
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.hint)
                                    .setMessage(R.string.low_sound_hint)
                                    .setNegativeButton(
                                            R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setNeutralButton(
                                            R.string.never_hint,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                    // The neutral choice turns the warning off for good
                                                    // through the stored setting.
                                                    MySPEdit.getInstance(DetailHanZiActivity.this)
                                                            .setLowSoundHint(false);
                                                }
                                            })
                                    .setPositiveButton(
                                            R.string.sure,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                    // The positive choice opens the system sound
                                                    // settings.
                                                    Intent launchIntent = new Intent(
                                                            Settings.ACTION_SOUND_SETTINGS);
                                                    startActivity(launchIntent);
                                                }
                                            }).show();
                        }
                    }
                }
                break;
            case R.id.strokeButton:
                Intent intent = new Intent(this, StrokeActivity.class);
                Bundle bundle = new Bundle();
                // The stroke page receives the original lookup string, not bean.getZi().
                bundle.putString("word", hanzi);
                // 表示不是从主页面的笔画输入点击进来的
                bundle.putBoolean("isFromMainStroke", false);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void shareToFriends() {
        // The share text starts with the character, its readings, radical, stroke count and
        // Cangjie code, each label followed by a full-width colon.
        StringBuffer sb = new StringBuffer(bean.getZi() + "\n\n"
                + bean.getPinyin() + "\n" + bean.getZhuyin() + "\n\n"
                + getString(R.string.lbl_bushou) + "："
                + bean.getBushoutw() + "\n"
                + getString(R.string.lbl_bihuashu) + "："
                + bean.getBihuacounttw() + "\n"
                + getString(R.string.tab_cangjie) + "："
                + bean.getCang() + "");
        // When the plain-text layout is showing, the text already in meaningText is shared exactly
        // as displayed.
        if (refLayout.getVisibility() == View.VISIBLE) {
            // 说明显示的是明文释义
            sb.append("\n\n" + meaningText.getText().toString()
                    + getString(R.string.share_message));
        } else {
            // Otherwise each "#@!" entry is decoded and split on "!@#"; each entry is expected to
            // split into at least three parts.
            String[] strArray = bean.getMeaning().split("#@!");
            for (String str : strArray) {
                String[] s3 = DBManager.decodeText(str).split("!@#");
                // 去除颜色，词性
                String colorStr = s3[0];
                // Text up to the last closing bracket of a half-width pair is dropped, then the
                // same for a full-width pair; for example "a(b)c" becomes "c".
                if (colorStr.contains(")") && colorStr.contains("(")) {
                    // 关于解字，则要取最后一个)后面的内容
                    colorStr = colorStr.substring(colorStr.lastIndexOf(")") + 1);
                }
                if (colorStr.contains("）") && colorStr.contains("（")) {
                    // 关于解字，则要取最后一个)后面的内容
                    colorStr = colorStr.substring(colorStr.lastIndexOf("）") + 1);
                }
                // Each entry is written as part two, then the trimmed part one, then part three,
                // with blank lines between them.
                sb.append("\n\n" + s3[1]);
                sb.append("\n" + colorStr);
                sb.append("\n\n" + s3[2]);
            }
            sb.append(getString(R.string.share_message));
        }

        // The text is sent as plain text through the system chooser, titled with the share string.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        intent = Intent.createChooser(intent,
                getResources().getString(R.string.share));
        startActivity(intent);

    }

    /**
     * After the base class's own handling, applies day or night colours to the background and main
     * text views, then the stored font size to meaningText.
     */
    @Override
    protected void checkReadMode() {
        try {
            super.checkReadMode();
            if (MySPEdit.getInstance(DetailHanZiActivity.this).getIsDayMode()) {// 日间模式
                // 设置背景颜色
                wrapLayout.setBackgroundColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.title_bg));
                // 设置全局字体颜色
                ziText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.black));
                pinyinText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.black));
                zhuyinText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.black));
                moreText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.black));
                meaningText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.black));
            } else {// 夜间模式
                // 设置背景颜色
                wrapLayout.setBackgroundColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.bg_color_black));
                // 设置全局字体颜色
                ziText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.zongse));
                pinyinText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.gray_text_color));
                zhuyinText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.gray_text_color));
                moreText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.gray_text_color));
                meaningText.setTextColor(ContextCompat.getColor(DetailHanZiActivity.this,
                        R.color.gray_text_color));
            }
            meaningText.setTextSize(MySPEdit.getInstance(DetailHanZiActivity.this)
                    .getFontSize());
            // In the plain-text layout the adapter is never created, so this call throws there;
            // the empty catch absorbs it after all colours and the font size have been set.
            hanZiExpandableAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The shared typeface is cleared only when this activity created it, so a copy loaded
            // elsewhere stays in place.
            if (mainTypefaceIsNull) {
                MainActivity.typeface = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
