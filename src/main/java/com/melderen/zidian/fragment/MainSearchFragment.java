/*
 * Reads a search term, rejects an empty one with a toast, and opens a result page with the term
 * under "searchKey". getInputHint, getResultActivity and getSearchKey are the hooks that
 * subclasses override to reuse this screen for other kinds of lookup.
 */
package com.melderen.zidian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melderen.zidian.MainSearchResultActivity;
import com.melderen.zidian.R;

/**
 * 主搜索：字、词、拼音、笔画数及模糊查询
 */
public class MainSearchFragment extends Fragment implements View.OnClickListener {

    private EditText inputEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_search, container, false);
        inputEdit = view.findViewById(R.id.inputEdit);
        // The hint hook is read while the view is created, so an override takes effect from the
        // start.
        inputEdit.setHint(getInputHint());
        view.findViewById(R.id.searchButton).setOnClickListener(this);
        return view;
    }

    protected int getInputHint() {
        return R.string.search_input_hint;
    }

    protected Class<?> getResultActivity() {
        return MainSearchResultActivity.class;
    }

    protected String getSearchKey() {
        // Valid only after onCreateView has set inputEdit.
        return inputEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        String searchKey = getSearchKey();
        // Whitespace-only input is empty after the trim and is rejected here, after any subclass
        // transformation of the key.
        if (TextUtils.isEmpty(searchKey)) {
            Toast.makeText(getActivity(), R.string.search_empty_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), getResultActivity());
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
    }
}
