/*
 * Shows the radicals grouped by stroke count, one list row per count. The query runs through
 * loadFromDb, and on the main thread each group becomes a spannable line in which every radical is
 * separately clickable. A tap opens BuShouSearchResultActivity for that radical. The list is built
 * once, when the view is created.
 */
package com.melderen.zidian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melderen.zidian.BuShouSearchResultActivity;
import com.melderen.zidian.R;
import com.melderen.zidian.adapter.MainBuShouAdapter;
import com.melderen.zidian.bean.BuShouBean;
import com.melderen.zidian.db.DBManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * 部首列表：按部首笔画数从少到多，每行一个笔画数
 */
public class MainBuShouFragment extends BaseDbFragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root is the ListView itself and is returned as the fragment's view.
        listView = (ListView) inflater.inflate(R.layout.fragment_main_list, container, false);
        getDbData();
        return listView;
    }

    private void getDbData() {
        // The context is read on the main thread and captured for the query, which runs on another
        // thread.
        final Context context = getActivity();
        loadFromDb(new Callable<HashMap<Integer, ArrayList<BuShouBean>>>() {
            @Override
            public HashMap<Integer, ArrayList<BuShouBean>> call() {
                return DBManager.getBuShouArr(context);
            }
        }, new Consumer<HashMap<Integer, ArrayList<BuShouBean>>>() {
            @Override
            public void accept(HashMap<Integer, ArrayList<BuShouBean>> bushouMap) {
                ArrayList<SpannableStringBuilder> ssList = new ArrayList<>();
                // HashMap keys have no order, so the map is copied into a TreeMap to sort the rows
                // by stroke count ascending.
                for (Map.Entry<Integer, ArrayList<BuShouBean>> entry : new TreeMap<>(bushouMap).entrySet()) {
                    // Example: key 3 with radicals 口 and 土 gives the header for 3 followed by "  口
                    // 土".
                    SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.bihua_header, entry.getKey()));
                    for (BuShouBean bean : entry.getValue()) {
                        sb.append("  ");
                        SpannableString zi = new SpannableString(bean.getZi());
                        // EXCLUSIVE_EXCLUSIVE keeps the separator spaces appended next to this
                        // radical outside its clickable span.
                        zi.setSpan(new BuShouClick(bean.getZi()), 0, zi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(zi);
                    }
                    ssList.add(sb);
                }
                listView.setAdapter(new MainBuShouAdapter(getActivity(), ssList));
            }
        });
    }

    private class BuShouClick extends ClickableSpan {
        private final String zi;

        BuShouClick(String zi) {
            this.zi = zi;
        }

        @Override
        public void onClick(View widget) {
            // Opens the radical search with the tapped radical under the "zi" extra.
            Intent intent = new Intent(getActivity(), BuShouSearchResultActivity.class);
            intent.putExtra("zi", zi);
            startActivity(intent);
        }
    }
}
