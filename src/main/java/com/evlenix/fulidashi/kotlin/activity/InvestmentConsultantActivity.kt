/*
 * Hosts two fragments in a swipeable pager with matching tabs, and a back button that closes the
 * screen. initView builds the fragment list, gives it to the adapter and links the tab bar to the
 * pager. While the screen lives, it listens on the default EventBus for AskEvent2. On destroy it
 * resets the "ask_key_change" preference and stops listening, so registering in initView and
 * unregistering in onDestroy must stay paired.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.event.AskEvent2
import com.evlenix.fulidashi.kotlin.adapter.InvestmentConsultantAdapter
import com.evlenix.fulidashi.mvp.ui.fragment.AskStockAllFragment
import com.evlenix.fulidashi.mvp.ui.fragment.BigShotListFragment
import com.evlenix.fulidashi.utils.SPUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvestmentConsultantActivity : BasicActivity(), View.OnClickListener {

    private lateinit var mBigShotListFragment: BigShotListFragment
    private lateinit var mAskStockAllFragment: AskStockAllFragment
    private lateinit var adapter: InvestmentConsultantAdapter
    /**
     * Insertion order fixes page positions: index 0 holds the BigShotListFragment and index 1
     * holds the AskStockAllFragment.
     */
    private val fragmentList = ArrayList<Fragment>()

    override fun initView() {
        EventBus.getDefault().register(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_center_title).text = "投顾"
        mBigShotListFragment = BigShotListFragment()
        mAskStockAllFragment = AskStockAllFragment()
        fragmentList.add(mBigShotListFragment)
        fragmentList.add(mAskStockAllFragment)
        adapter = InvestmentConsultantAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // Tabs are built from the adapter the pager already has, so this call must come after the
        // adapter assignment above.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_investment_consultant
    }

    override fun onClick(v: View?) {
        when (v) {
            // Matches by view identity, so a click on any other view has no effect.
            findViewById<ImageView>(R.id.iv_back) -> finish()
        }
    }

    /**
     * MAIN delivery means the handler runs on the UI thread, so it can change the pager's page
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showTargetBigShot2(target: AskEvent2) {
        // Only a target-3 change (ask mode) switches pages; any other event is ignored.
        if(3 == target.target && target.change) {
            findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SPUtils.getInstance(this).put("ask_key_change", false)
        EventBus.getDefault().unregister(this)
    }
}
