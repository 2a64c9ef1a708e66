package com.evlenix.fulidashi.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evlenix.fulidashi.InterestGrandApplication;
import com.evlenix.fulidashi.R;

import java.util.List;

/**
 * The two ask-stock pages, "全部" and "我的提问"; the pages rely on setUserVisibleHint.
 */
public class AskStockPagerAdapter extends FragmentPagerAdapter {
    private final int[] titles = {R.string.all, R.string.ask_stock_my_ask};
    private final List<Fragment> fragments;

    public AskStockPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return InterestGrandApplication.mInstance.getString(titles[position]);
    }
}
