/*
 * Hosts two child list fragments in a tabbed ViewPager and switches between the tabs when
 * AskEvent2 events are posted on the EventBus. The fragment registers with the bus in initView and
 * unregisters in onDestroy, so tab switching works only between those two calls. Only events whose
 * target is 3 are handled: change set to true selects page 0, and change set to false with isBack
 * set to true selects page 1.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.event.AskEvent2
import com.evlenix.fulidashi.kotlin.adapter.InvestmentConsultantAdapter
import com.evlenix.fulidashi.mvp.ui.fragment.AskStockAllFragment
import com.evlenix.fulidashi.mvp.ui.fragment.BigShotListFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvestmentConsultantFragment : BasicFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_investment_consultant
    }

    /**
     * List order fixes the tab positions, with index 0 for BigShotListFragment and index 1 for
     * AskStockAllFragment, and showTargetBigShot2 relies on these indexes.
     */
    private val fragmentList = ArrayList<Fragment>()
    private lateinit var adapter: InvestmentConsultantAdapter
    private lateinit var mBigShotListFragment: BigShotListFragment
    private lateinit var mAskStockAllFragment: AskStockAllFragment
    private lateinit var mView: View

    override fun initView(view: View) {
        EventBus.getDefault().register(this);
        mView = view

        mBigShotListFragment =
            BigShotListFragment()

        mAskStockAllFragment = AskStockAllFragment()

        fragmentList.add(mBigShotListFragment);
        fragmentList.add(mAskStockAllFragment);

        // childFragmentManager makes the pages children of this fragment, so their lifecycle
        // follows it.
        adapter = InvestmentConsultantAdapter(childFragmentManager, fragmentList)
        view.findViewById<ViewPager>(R.id.viewpager).adapter = adapter

        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and
        // swiping in sync.
        view.findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(view.findViewById(R.id.viewpager))

    }

    /**
     * MAIN thread mode delivers events on the UI thread, which is needed here because the handler
     * changes the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showTargetBigShot2(target: AskEvent2) {
        if (3 == target.target) {
            val change = target.change
            if (change) {
                mView.findViewById<ViewPager>(R.id.viewpager).currentItem = 0

            } else {
                if (target.isBack) {
                    mView.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }
}
