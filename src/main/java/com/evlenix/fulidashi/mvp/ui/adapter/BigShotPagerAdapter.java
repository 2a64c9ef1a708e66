/*
 * Serves a fixed list of fragments and a parallel list of titles to a ViewPager, both looked up by
 * the same position; the page count comes from the fragment list alone.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * An advisor's pages (观点, 咨询, 课程) under the titles the screen gives.
 */
public class BigShotPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public BigShotPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // In this mode the pages in range are resumed, and only setUserVisibleHint tells a
        // fragment whether it is the current page.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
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
        return titles.get(position);
    }
}
