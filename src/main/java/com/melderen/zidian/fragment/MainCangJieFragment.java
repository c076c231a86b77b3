/*
 * Reuses the main search screen for Cangjie codes by swapping the hint and result page and
 * upper-casing the trimmed input.
 */
package com.melderen.zidian.fragment;

import com.melderen.zidian.CangJieSearchResultActivity;
import com.melderen.zidian.R;

import java.util.Locale;

/**
 * 倉頡碼查询，码为大写字母
 */
public class MainCangJieFragment extends MainSearchFragment {

    @Override
    protected int getInputHint() {
        return R.string.cangjie_input_hint;
    }

    @Override
    protected Class<?> getResultActivity() {
        return CangJieSearchResultActivity.class;
    }

    @Override
    protected String getSearchKey() {
        // Locale.ROOT keeps upper-casing independent of the device language; e.g. " abc " becomes
        // "ABC".
        return super.getSearchKey().toUpperCase(Locale.ROOT);
    }
}
