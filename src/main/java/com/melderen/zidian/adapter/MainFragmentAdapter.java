/*
 * Supplies a view pager with seven fixed tab fragments and takes the tab titles from the
 * tab_type_names string array. The number of pages equals the number of titles, and getItem builds
 * a fresh fragment for positions 0 to 6.
 */
package com.melderen.zidian.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melderen.zidian.R;
import com.melderen.zidian.fragment.MainBuShouFragment;
import com.melderen.zidian.fragment.MainCangJieFragment;
import com.melderen.zidian.fragment.MainPinYinFragment;
import com.melderen.zidian.fragment.MainReadListFragment;
import com.melderen.zidian.fragment.MainSearchFragment;
import com.melderen.zidian.fragment.MainStrokeFragment;
import com.melderen.zidian.fragment.MainZhuYinFragment;

import java.util.ArrayList;
import java.util.Collections;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titleList = new ArrayList<>();
    private Context context;

    /**
     * This constructor leaves context null and titleList empty, so the pager gets zero pages.
     */
    public MainFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public MainFragmentAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        initTitle();
    }

    private void initTitle() {
        // Needs context set first, which the two-argument constructor does before calling here.
        String[] name = context.getResources().getStringArray(R.array.tab_type_names);
        Collections.addAll(titleList, name);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position in the
        // FragmentManager, so a new instance on each call is expected.
        switch (position) {
            case 0:
                return new MainSearchFragment();
            case 1:
                return new MainBuShouFragment();
            case 2:
                return new MainPinYinFragment();
            case 3:
                return new MainZhuYinFragment();
            case 4:
                return new MainStrokeFragment();
            case 5:
                return new MainCangJieFragment();
            case 6:
                return new MainReadListFragment();
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged and
        // instantiate it again.
        return POSITION_NONE;
    }

}
