package com.evlenix.fulidashi.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 启富的三个页面：动态、公益慈善、媒体报道
 */
public class QifuPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = {"动态", "公益慈善", "媒体报道"};
    private final List<Fragment> fragments;

    public QifuPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
