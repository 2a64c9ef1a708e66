/*
 * Hosts two pages in a ViewPager with tabs: everyone's stock questions and the user's own. When
 * this fragment is hidden it stops audio in both pages, and its ask control sets the shared
 * consult flag and posts AskEvent(2).
 */
package com.evlenix.fulidashi.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.event.AskEvent;
import com.evlenix.fulidashi.mvp.ui.adapter.AskStockPagerAdapter;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AskStockFragment extends Fragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView mTvAsk;
    private List<Fragment> fragments = new ArrayList<>();
    private AskStockPagerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_stock, container, false);
        initFragments();
        initView(view);
        setListener();
        return view;
    }

    private void setListener() {
        mTvAsk.setOnClickListener(this);
    }

    /**
     * Kept across view recreation, so initFragments reuses the same page instances instead of
     * making new ones.
     */
    private AskStockAllFragment mAskStockAllFragment;
    private AskStockMineFragment mAskStockMineFragment;

    private void initFragments() {
        // Cleared first because onCreateView can run again for the same fragment, and the list
        // would otherwise hold each page twice.
        fragments.clear();
        if (mAskStockAllFragment == null) {
            mAskStockAllFragment = new AskStockAllFragment();
        }

        if (mAskStockMineFragment == null) {
            mAskStockMineFragment = new AskStockMineFragment();
        }

        fragments.add(mAskStockAllFragment);
        fragments.add(mAskStockMineFragment);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtilLi.getInstance().logger("AskStockFragment:hidden->", String.valueOf(hidden));

        // Show and hide through fragment transactions don't pause the child pages, so their
        // players are stopped here.
        if (hidden){
            if (mAskStockAllFragment != null){
                mAskStockAllFragment.stopMediaPlayer();
            }

            if (mAskStockMineFragment != null){
                mAskStockMineFragment.stopMediaPlayer();
            }
        }
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.view_pager);
        mTabLayout = view.findViewById(R.id.tab_layout);

        mTabLayout.setupWithViewPager(mViewPager);
        // With only two pages, a limit of 1 keeps both pages alive while either one is shown.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setContentDescription("all").setText(getString(R.string.all)));
        mTabLayout.addTab(mTabLayout.newTab().setContentDescription("mine").setText(getString(R.string.ask_stock_my_ask)));
        mAdapter = new AskStockPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mTvAsk = (TextView) view.findViewById(R.id.ask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask:
                // Same flag that AskStockAllFragment's consult button sets, followed by a
                // different event type.
                SPUtils.getInstance(getActivity()).put("ask_key_change", true);
                EventBus.getDefault().post(new AskEvent(2));
                break;
        }
    }
}
