/*
 * Lets the user pick a character to animate, either by typing it into the field or by tapping it
 * in a list of characters with locally stored stroke data. Both paths end in startStroke, which
 * opens StrokeActivity with the word and a flag marking this page as the source. The list loads
 * once through loadFromDb when the view is created. strokeList is the list behind the adapter, so
 * a row position indexes it directly.
 */
package com.melderen.zidian.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.melderen.zidian.R;
import com.melderen.zidian.StrokeActivity;
import com.melderen.zidian.adapter.MainStrokeListAdapter;
import com.melderen.zidian.db.DBManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * 笔顺：输入一个字，或从本地笔顺库中选字
 */
public class MainStrokeFragment extends BaseDbFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText inputEdit;
    private ListView listView;
    private ArrayList<String> strokeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_stroke, container, false);
        inputEdit = view.findViewById(R.id.inputEdit);
        view.findViewById(R.id.searchButton).setOnClickListener(this);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // The query starts before the view is returned; its result is set on listView later, on
        // the main thread.
        getDbData();
        return view;
    }

    private void getDbData() {
        final Context context = getActivity();
        loadFromDb(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                return DBManager.getStrokeHanziList(context);
            }
        }, new Consumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> list) {
                // strokeList stays null until this runs, but rows exist only once the adapter is
                // set here, so item clicks find it filled.
                strokeList = list;
                listView.setAdapter(new MainStrokeListAdapter(getActivity(), list));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only an empty result is rejected; any other trimmed text is passed on whole.
        String word = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(word)) {
            Toast.makeText(getActivity(), R.string.stroke_input_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        startStroke(word);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startStroke(strokeList.get(position));
    }

    private void startStroke(String word) {
        Intent intent = new Intent(getActivity(), StrokeActivity.class);
        Bundle bundle = new Bundle();
        // The chosen text goes under the "word" key.
        bundle.putString("word", word);
        // 表示从主页面的笔顺输入进来
        bundle.putBoolean("isFromMainStroke", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
