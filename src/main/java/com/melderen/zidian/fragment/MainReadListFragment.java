/*
 * Shows the reading history and keeps it in step with the database. The list reloads on every
 * onResume, so entries added on a detail page appear on return, and again after each delete or
 * clear. readList is the list behind the current adapter, so click positions index it directly.
 * Deletes run synchronously on the main thread before the reload starts.
 */
package com.melderen.zidian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.zidian.DetailCiYuActivity;
import com.melderen.zidian.DetailHanZiActivity;
import com.melderen.zidian.R;
import com.melderen.zidian.adapter.MainReadListAdapter;
import com.melderen.zidian.db.DBManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * 阅读记录：按阅读时间倒序；点击查看，长按删除一条，按钮清空
 */
public class MainReadListFragment extends BaseDbFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {

    private ListView listView;
    private TextView hintText;
    private ArrayList<String> readList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_read_list, container, false);
        view.findViewById(R.id.clearButton).setOnClickListener(this);
        hintText = view.findViewById(R.id.hintText);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not in onCreateView, picks up entries written while another page was in
        // front.
        getDbData();
    }

    private void getDbData() {
        final Context context = getActivity();
        loadFromDb(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                return DBManager.getReadList(context);
            }
        }, new Consumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> list) {
                // readList and the adapter are replaced together so positions in the click
                // handlers match the rows shown.
                readList = list;
                // The empty hint is visible only when the loaded list has no entries.
                hintText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                listView.setAdapter(new MainReadListAdapter(getActivity(), list));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = readList.get(position);
        //长度为1视为汉字,否则视为词语
        Intent intent = new Intent(getActivity(), name.length() == 1 ? DetailHanZiActivity.class : DetailCiYuActivity.class);
        // The entry text is passed as a String under "bean" to either detail page. The length test
        // counts UTF-16 units, so a character outside the Basic Multilingual Plane counts as 2 and
        // opens the phrase page.
        Bundle bundle = new Bundle();
        bundle.putString("bean", name);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Deletes the entry by its text, then reloads; returning true consumes the long press so
        // no item click follows.
        DBManager.clearHanziReadData(getActivity(), readList.get(position));
        getDbData();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The clear button is the only click target here; it clears all history and reloads, which
        // shows the empty hint.
        DBManager.clearReadList(getActivity());
        getDbData();
    }
}
