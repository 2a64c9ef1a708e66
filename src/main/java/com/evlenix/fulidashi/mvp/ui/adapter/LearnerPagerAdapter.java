/*
 * Shows the caller's fragments under the fixed titles 教学 and 培训, matched by position in that
 * order; the parent adapter does the rest.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

/**
 * Pages of the 学员 tab: TeachFragment, then TrainFragment.
 */
public class LearnerPagerAdapter extends BigShotPagerAdapter {
    public LearnerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, Arrays.asList("教学", "培训"));
    }
}
