/*
 * Pairs the caller's fragments with two titles read from the app's string resources, 全部 first and
 * my questions second; paging, counting and titles all come from the parent adapter.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evlenix.fulidashi.InterestGrandApplication;
import com.evlenix.fulidashi.R;

import java.util.Arrays;
import java.util.List;

/**
 * The two ask-stock pages, "全部" and "我的提问"; the pages rely on setUserVisibleHint.
 */
public class AskStockPagerAdapter extends BigShotPagerAdapter {
    public AskStockPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, Arrays.asList(InterestGrandApplication.mInstance.getString(R.string.all),
                InterestGrandApplication.mInstance.getString(R.string.ask_stock_my_ask)));
    }
}
