package com.evlenix.fulidashi.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the 学员 tab: TeachFragment, then TrainFragment.
 */
public class LearnerPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = {"教学", "培训"};
    private final List<Fragment> fragments;

    public LearnerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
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
        return titles[position];
    }
}
