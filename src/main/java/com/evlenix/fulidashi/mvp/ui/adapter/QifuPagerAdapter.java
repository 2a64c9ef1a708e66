/*
 * Shows the caller's fragments under the fixed titles 动态, 公益慈善 and 媒体报道, matched by position in
 * that order.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

/**
 * 启富的三个页面：动态、公益慈善、媒体报道
 */
public class QifuPagerAdapter extends BigShotPagerAdapter {
    public QifuPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, Arrays.asList("动态", "公益慈善", "媒体报道"));
    }
}
