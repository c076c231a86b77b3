/*
 * Lists each reading of one character and plays the sound for the tapped reading. onCreate takes
 * the HanZiBean from the "bean" extra and loads a map from row position to sound name. It builds
 * the rows from the comma-separated pinyin and zhuyin strings, so row i of both lists and map key
 * "i" must describe the same reading. A banner ad is added only for non-pro users, and
 * checkReadMode recolours the page background for day or night mode.
 */
package com.melderen.zidian;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.zidian.adapter.PronounceAdapter;
import com.melderen.zidian.bean.HanZiBean;
import com.melderen.zidian.db.DBManager;
import com.melderen.zidian.db.MySPEdit;

import java.util.HashMap;

/**
 * 多音字发音页面：每个读音一行，点击播放该读音
 */
public class PronounceActivity extends BaseHanziActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PronounceAdapter adapter;
    private HashMap<String, String> pronMap;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        wrapLayout = findViewById(R.id.wrapLayout);

        // Requires the "bean" extra; an intent without extras makes this line throw.
        HanZiBean bean = (HanZiBean) getIntent().getExtras().getSerializable("bean");
        titleText = findViewById(R.id.titleText);
        titleText.setText(bean.getZi());
        titleText.setOnClickListener(this);

        pronMap = DBManager.getPronByUnicode(this, bean.getUnicode());
        // E.g. pinyin "háng,xíng" gives two rows, and row 1 is played through map key "1".
        adapter = new PronounceAdapter(this, bean.getPinyin().split(","), bean.getZhuyin().split(","));
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            adContainerView.addView(mAdView);
            loadBanner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Map keys are row positions as strings, so row 0 looks up "0".
        String soundName = pronMap.get(position + "");
        // A reading with no sound only shows a toast; the adapter is left unchanged.
        if (soundName == null) {
            Toast.makeText(this, R.string.no_sound, Toast.LENGTH_SHORT).show();
            return;
        }
        play(soundName);
        adapter.refreshAdapter(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleText) {
            finish();
        }
    }

    @Override
    protected void checkReadMode() {
        // wrapLayout is assigned in onCreate after setContentView, so this override needs to run
        // after that point.
        super.checkReadMode();
        if (MySPEdit.getInstance(this).getIsDayMode()) {
            wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
        } else {
            wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
        }
    }
}
