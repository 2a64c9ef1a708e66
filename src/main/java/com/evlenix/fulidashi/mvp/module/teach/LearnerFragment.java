/*
 * Shows a two-page pager with a tab strip under a title bar whose ask control is hidden: the first
 * page is a TeachFragment and the second a TrainFragment. onCreateView fills the page list before
 * it wires the views, because the adapter is built from that list.
 */
package com.evlenix.fulidashi.mvp.module.teach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.module.training.TrainFragment;
import com.evlenix.fulidashi.mvp.ui.adapter.LearnerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LearnerFragment extends Fragment {
    private List<Fragment> fragments = new ArrayList<>();
    private TeachFragment mTeachFragment;
    private TrainFragment mTrainFragment;
    private LearnerPagerAdapter mAdapter;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_stock, container, false);
        initFragments();
        initView(view);
        return view;
    }

    /**
     * Clears before adding, so a repeated onCreateView on the same instance still holds exactly
     * two pages; each child fragment is created once and then reused.
     */
    private void initFragments() {
        fragments.clear();
        if (mTeachFragment == null) {
            mTeachFragment = new TeachFragment();
        }
        if (mTrainFragment == null) {
            mTrainFragment = new TrainFragment();
        }
        fragments.add(mTeachFragment);
        fragments.add(mTrainFragment);
    }

    private void initView(View view) {
        TextView textView = view.findViewById(R.id.title);
        textView.setText("学员");

        View askView = view.findViewById(R.id.ask);
        askView.setVisibility(View.GONE);

        mViewPager = view.findViewById(R.id.view_pager);
        mTabLayout = view.findViewById(R.id.tab_layout);
        // The tabs can be linked before the adapter is set, because the tab strip follows the
        // pager's adapter once it arrives.
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 2 covers both pages, so neither child is torn down while the other is shown.
        mViewPager.setOffscreenPageLimit(2);

        // The child fragment manager makes this fragment, not the activity, the owner of the
        // pages.
        mAdapter = new LearnerPagerAdapter(getChildFragmentManager(), fragments);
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
    }
}
