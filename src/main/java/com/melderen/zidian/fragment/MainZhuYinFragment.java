/*
 * Builds a flat list of zhuyin syllables with a one-symbol header inserted before the first
 * syllable of each group, and scrolls to a header when the side bar is touched. jumpToHeader is
 * also used by MainPinYinFragment, since both lists mix headers and items and are searched by
 * exact string.
 */
package com.melderen.zidian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melderen.widget.ZhuYinSlideBar;
import com.melderen.zidian.R;
import com.melderen.zidian.adapter.MainZhuYinAdapter;
import com.melderen.zidian.utils.XmlParser;

import java.util.ArrayList;

/**
 * 注音列表：按声母分组（ㄧㄨㄩ单列，以韻母开头的归入「韻」），右侧注音栏跳转
 */
public class MainZhuYinFragment extends Fragment {

    /**
     * The header is chosen from an item's first character; any character not listed here falls
     * under FINALS_HEADER. E.g. "ㄇㄚ;..." goes under ㄇ, while a syllable starting with ㄚ goes under
     * 韻.
     */
    private static final String INITIALS = "ㄅㄆㄇㄈㄉㄊㄋㄌㄍㄎㄏㄐㄑㄒㄓㄔㄕㄖㄗㄘㄙㄧㄨㄩ";
    private static final String FINALS_HEADER = "韻";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_zhuyin, container, false);
        final ListView listView = view.findViewById(R.id.listView);
        final TextView floatLetter = view.findViewById(R.id.float_letter);

        final ArrayList<String> list = new ArrayList<>();
        for (String zhuyin : XmlParser.parseZhuYin(getActivity())) {
            String header = zhuyin.substring(0, 1);
            if (!INITIALS.contains(header)) {
                header = FINALS_HEADER;
            }
            // The 韻 header is placed where the first such syllable appears in the source order.
            if (!list.contains(header)) {
                list.add(header);
            }
            list.add(zhuyin);
        }
        listView.setAdapter(new MainZhuYinAdapter(getActivity(), list));

        ZhuYinSlideBar slideBar = view.findViewById(R.id.slideBar);
        slideBar.setOnTouchLetterChangeListenner(new ZhuYinSlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String letter) {
                jumpToHeader(listView, floatLetter, list, isTouched, letter);
            }
        });
        return view;
    }

    /**
     * 侧滑栏选中时显示提示字母，并跳到该组标题；没有该组时不动
     */
    static void jumpToHeader(ListView listView, TextView floatLetter, ArrayList<String> list, boolean isTouched, String letter) {
        // The floating label shows while touched and hides on release, and the jump below happens
        // in both cases.
        floatLetter.setText(letter);
        floatLetter.setVisibility(isTouched ? View.VISIBLE : View.GONE);
        int index = list.indexOf(letter);
        if (index >= 0) {
            // setSelection brings the header row to the top of the list.
            listView.setSelection(index);
        }
    }
}
