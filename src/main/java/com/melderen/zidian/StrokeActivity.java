/*
 * Shows the animated stroke order of one Chinese character passed in the "word" extra, together
 * with its pinyin, zhuyin and a tappable info line. onCreate loads the stroke data first and
 * closes the screen if there is none; it then loads the dictionary entry that fills the info line
 * and the pronunciation fields. onResume sets up the speed radio group once, after a short delay,
 * and starts the animation. Clicks on the dictionary, replay, title and pronounce views are all
 * routed through onClick, and speed changes are saved to preferences before the animation
 * restarts.
 */
package com.melderen.zidian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.widget.HanziWriterView;
import com.melderen.zidian.bean.HanZiBean;
import com.melderen.zidian.bean.StrokeBean;
import com.melderen.zidian.db.AppConstants;
import com.melderen.zidian.db.DBManager;
import com.melderen.zidian.db.MySPEdit;

import java.util.HashMap;

public class StrokeActivity extends BaseHanziActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private String word;
    private StrokeBean hanziBean;
    private HanziWriterView hanziWriterView;
    private MySPEdit mySPEdit;
    private RadioGroup speedRadioGroup;
    private ConstraintLayout wrapLayout;
    private boolean isFromMainStroke;
    private ImageButton dictButton;
    private TextView moreText;
    private SpannableStringBuilder moreTextStr;
    private TextView ziText;
    private HanZiBean bean;
    private TextView pinyinText;
    private TextView zhuyinText;
    private String soundName;

    /**
     * Chooses what the tappable part of the info line shows: true shows the getCang value as
     * stored, and false shows the DBManager.getCangJieHanZi conversion of it. Each tap flips it.
     */
    private boolean isCangJie = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stroke);

        mySPEdit = MySPEdit.getInstance(this);

        ziText = findViewById(R.id.ziText);
        pinyinText = findViewById(R.id.pinyinText);
        zhuyinText = findViewById(R.id.zhuyinText);
        moreText = findViewById(R.id.moreText);

        Bundle extras = getIntent().getExtras();
        word = extras.getString("word");
        isFromMainStroke = extras.getBoolean("isFromMainStroke");
        // Without stroke data the screen shows a hint and closes; the return keeps the lookups
        // below from running on a finishing activity.
        hanziBean = DBManager.getStrokeByHanzi(this, word);
        if (hanziBean == null || TextUtils.isEmpty(hanziBean.getWord())) {
            Toast.makeText(this, getString(R.string.no_stroke_hint, word), Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            initViews();
        }

        // The detail entry is separate from the stroke data, so it may be absent; the info line,
        // the read-history insert and the text fields are only filled when it exists.
        bean = DBManager.getDetailByHanZi(this, word);
        if (bean != null && !TextUtils.isEmpty(bean.getZi())) {
            DBManager.insertRead(this, bean.getZi());
            initMoreTextStr();
        }

        if (bean != null && !TextUtils.isEmpty(bean.getPinyin())) {
            // A single sound file is chosen only when the pinyin has no comma and the lookup
            // returns exactly one entry, under key "0". In every other case soundName stays null
            // and the pronounce button opens PronounceActivity instead.
            if (!bean.getPinyin().contains(",")) {
                HashMap<String, String> pronMap = DBManager.getPronByUnicode(this, bean.getUnicode());
                if (pronMap.size() == 1) {
                    soundName = pronMap.get("0");
                }
            }
        }

        if (bean != null) {
            ziText.setText(bean.getZi());
            if (!TextUtils.isEmpty(bean.getPinyin())) {
                // Comma-separated readings are shown with a space between them, e.g. "a,b" becomes
                // "a b".
                pinyinText.setText(bean.getPinyin().replace(",", SPACES));
            }
            if (!TextUtils.isEmpty(bean.getZhuyin())) {
                zhuyinText.setText(bean.getZhuyin().replace(",", SPACES));
            }
        }
    }

    private static final String SPACES = " ";

    /**
     * Builds the info line as label, getBushoutw value, label, getBihuacounttw value, label, and
     * the isCangJie-dependent value. The three values are drawn at 18dp in the zongse color, and
     * the last one is also a link. Tapping the link flips isCangJie and calls this method again,
     * which rebuilds the whole line and replaces the text.
     */
    private void initMoreTextStr() {
        SpannableString mediumStr = new SpannableString(getString(R.string.lbl_bushou) + SPACES);
        SpannableStringBuilder sb = new SpannableStringBuilder(mediumStr);
        SpannableString bushouStr = new SpannableString(bean.getBushoutw());
        // Because the span ends are exclusive, text appended after this value does not pick up its
        // size or color.
        bushouStr.setSpan(new AbsoluteSizeSpan(18, true), 0, bushouStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bushouStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zongse)), 0, bushouStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(bushouStr);

        mediumStr = new SpannableString(SPACES + getString(R.string.lbl_bihuashu) + SPACES);
        sb.append(mediumStr);

        SpannableString bihuaStr = new SpannableString(bean.getBihuacounttw() + "");
        bihuaStr.setSpan(new AbsoluteSizeSpan(18, true), 0, bihuaStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bihuaStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.zongse)), 0, bihuaStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(bihuaStr);

        mediumStr = new SpannableString(SPACES + getString(R.string.tab_cangjie) + SPACES);
        sb.append(mediumStr);

        SpannableString cangjieStr = null;
        if (isCangJie) {
            cangjieStr = new SpannableString(bean.getCang());
        } else {
            cangjieStr = new SpannableString(DBManager.getCangJieHanZi(this, bean.getCang()));
        }
        // The size span is set here, but the color comes from Clickable.updateDrawState.
        cangjieStr.setSpan(new AbsoluteSizeSpan(18, true), 0, cangjieStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    isCangJie = !isCangJie;
                    initMoreTextStr();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cangjieStr.setSpan(clickSpan, 0, cangjieStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(cangjieStr);

        moreTextStr = sb;
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        moreText.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is cleared before appending, so a rebuild after a tap replaces the old line
        // instead of adding a second copy.
        moreText.setText("");
        moreText.append(moreTextStr);
    }

    private void initViews() {
        hanziWriterView = findViewById(R.id.hanzi_writer_view);
        hanziWriterView.setHanziBean(hanziBean);

        wrapLayout = findViewById(R.id.wrapLayout);
        titleText = findViewById(R.id.titleText);
        titleText.setText(getString(R.string.stroke_of_hanzi, word));
        titleText.setOnClickListener(this);

        dictButton = findViewById(R.id.dictButton);
        dictButton.setOnClickListener(this);
        // The dictionary button appears only when the screen was opened with isFromMainStroke set
        // and the dictionary actually has this character.
        if (isFromMainStroke && DBManager.isHaveThisZi(this, word)) {
            dictButton.setVisibility(View.VISIBLE);
        } else {
            dictButton.setVisibility(View.GONE);
        }

        findViewById(R.id.play_hanzi_anim).setOnClickListener(this);
        // The banner ad is created and loaded only when the pro state is off.
        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because speedRadioGroup is null only before the first run, the setup below happens once
        // per activity instance, even though onResume runs on every return to the screen.
        if (speedRadioGroup == null && hanziBean != null && !TextUtils.isEmpty(hanziBean.getWord())) {
            // The setup is posted 100 ms later on the main thread instead of running directly in
            // onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    speedRadioGroup = findViewById(R.id.speedRadioGroup);
                    // The listener is attached before a button is checked. If that check changes
                    // the selection, onCheckedChanged runs too: it stores the same speed and
                    // starts the animation.
                    speedRadioGroup.setOnCheckedChangeListener(StrokeActivity.this);
                    // Maps the stored speed to a child index: SPEED_SLOW is 0, SPEED_MIDDLE is 1,
                    // and any other value is 2.
                    if (mySPEdit.getAnimDuratuon() == AppConstants.SPEED_SLOW) {
                        ((RadioButton) speedRadioGroup.getChildAt(0)).setChecked(true);
                    } else if (mySPEdit.getAnimDuratuon() == AppConstants.SPEED_MIDDLE) {
                        ((RadioButton) speedRadioGroup.getChildAt(1)).setChecked(true);
                    } else {
                        ((RadioButton) speedRadioGroup.getChildAt(2)).setChecked(true);
                    }
                    hanziWriterView.startAnim();
                }
            }, 100);
        }
    }

    /**
     * Applies day or night colors to the background and the four text views. Any exception is
     * printed, not rethrown.
     */
    @Override
    protected void checkReadMode() {
        try {
            super.checkReadMode();
            if (MySPEdit.getInstance(this).getIsDayMode()) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
                moreText.setTextColor(ContextCompat.getColor(this, R.color.black));
                ziText.setTextColor(ContextCompat.getColor(this, R.color.black));
                pinyinText.setTextColor(ContextCompat.getColor(this, R.color.black));
                zhuyinText.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
                moreText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
                ziText.setTextColor(ContextCompat.getColor(this, R.color.zongse));
                pinyinText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
                zhuyinText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dictButton:
                Intent detailIntent = new Intent(this, DetailHanZiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bean", word);
                detailIntent.putExtras(bundle);
                startActivity(detailIntent);
                break;
            case R.id.play_hanzi_anim:
                hanziWriterView.startAnim();
                break;
            case R.id.titleText:
                finish();
                break;
            // With no single soundName the button opens the pronunciation screen and passes the
            // whole detail bean. Otherwise it plays the sound and may warn that the volume is low.
            case R.id.pronounceButton:
                if (TextUtils.isEmpty(soundName)) {
                    Intent prIntent = new Intent(this, PronounceActivity.class);
                    Bundle prBundle = new Bundle();
                    prBundle.putSerializable("bean", bean);
                    prIntent.putExtras(prBundle);
                    startActivity(prIntent);
                } else {
                    play(soundName);
                    if (mySPEdit.getLowSoundHint()) {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // Both volumes are read as floats, so the ratio below is a fractional
                        // division: 3 of 15 gives 0.2 and shows the dialog, while 4 of 15 gives
                        // about 0.27 and does not.
                        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        float mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        if (currentVolume / mMaxVolume <= 0.2f) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.hint).setMessage(R.string.low_sound_hint).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setNeutralButton(R.string.never_hint, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // "Never" turns the low-volume hint off in preferences, so
                                    // later plays skip this check entirely.
                                    mySPEdit.setLowSoundHint(false);
                                }
                            }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
                                }
                            }).show();

                        }
                    }
                }
                break;
        }
    }

    /**
     * Stores the chosen speed and restarts the animation. An unrecognized id leaves the stored
     * speed as it was, but the animation still restarts.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup.getId() == R.id.speedRadioGroup) {
            switch (i) {
                case R.id.fastRadio:
                    mySPEdit.setAnimDuratuon(AppConstants.SPEED_FAST);
                    break;
                case R.id.middleRadio:
                    mySPEdit.setAnimDuratuon(AppConstants.SPEED_MIDDLE);
                    break;
                case R.id.slowRadio:
                    mySPEdit.setAnimDuratuon(AppConstants.SPEED_SLOW);
                    break;
            }
            hanziWriterView.startAnim();
        }
    }

    /**
     * Forwards span taps to the wrapped listener and draws the linked text in blue_color with no
     * underline.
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
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ContextCompat.getColor(StrokeActivity.this, R.color.blue_color));
            ds.setUnderlineText(false);
        }
    }
}
