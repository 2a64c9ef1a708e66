package com.evlenix.fulidashi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import com.evlenix.fulidashi.kotlin.fragment.ResearchReportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's home: a bottom tab bar over one container. Each tab's fragment is created once and shown or hidden.
 */
public class MainActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private final List<Fragment> fragments = new ArrayList<>();
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        addTab("学员专享", new ResearchReportFragment());
        if (!fragments.isEmpty()) {
            tabLayout.selectTab(tabLayout.getTabAt(0));
        }
    }

    private void addTab(String title, Fragment fragment) {
        fragments.add(fragment);
        tabLayout.addTab(tabLayout.newTab().setText(title), false);
    }

    private void showTab(int index) {
        Fragment target = fragments.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.container, target);
        }
        transaction.commit();
        current = target;
        if (tabLayout.getSelectedTabPosition() != index) {
            tabLayout.selectTab(tabLayout.getTabAt(index));
        }
    }
}
