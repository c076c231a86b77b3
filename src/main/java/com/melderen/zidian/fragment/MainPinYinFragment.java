/*
 * Builds a flat list of pinyin syllables with a capital-letter header inserted before the first
 * syllable of each initial letter. The side letter bar scrolls to a header through
 * MainZhuYinFragment.jumpToHeader, which finds the header in this same list by exact string.
 */
package com.melderen.zidian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melderen.widget.PinYinSlideBar;
import com.melderen.zidian.R;
import com.melderen.zidian.adapter.MainPinYinAdapter;
import com.melderen.zidian.utils.XmlParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 拼音列表：按首字母分组，右侧字母栏跳转
 */
public class MainPinYinFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_pinyin, container, false);
        final ListView listView = view.findViewById(R.id.listView);
        final TextView floatLetter = view.findViewById(R.id.float_letter);

        //每组前加入首字母作为标题
        final ArrayList<String> list = new ArrayList<>();
        for (String pinyin : XmlParser.parsePinYin(getActivity())) {
            // Each item must be non-empty; the header is its first character upper-cased. E.g.
            // "a;...", "ai;...", "ba;..." become "A", "a;...", "ai;...", "B", "ba;...".
            String letter = pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
            // A header is added only before the first syllable with that letter, so the items need
            // to arrive grouped by letter.
            if (!list.contains(letter)) {
                list.add(letter);
            }
            list.add(pinyin);
        }
        listView.setAdapter(new MainPinYinAdapter(getActivity(), list));

        PinYinSlideBar slideBar = view.findViewById(R.id.slideBar);
        slideBar.setOnTouchLetterChangeListenner(new PinYinSlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String letter) {
                // A letter with no header in the list leaves the scroll position unchanged.
                MainZhuYinFragment.jumpToHeader(listView, floatLetter, list, isTouched, letter);
            }
        });
        return view;
    }
}
