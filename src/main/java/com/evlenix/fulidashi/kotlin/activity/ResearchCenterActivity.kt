/*
 * Hosts the research center screen, a tab layout bound to a view pager whose pages come from
 * ReserchCenterVpAdapter, built with the activity's fragment manager. The only click this activity
 * handles is the back button, which closes it.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.adapter.ReserchCenterVpAdapter
import kotlinx.android.synthetic.main.activity_research_center.*

class ResearchCenterActivity : BasicActivity(), View.OnClickListener {

    private lateinit var adapter: ReserchCenterVpAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_research_center
    }

    override fun initView() {
        adapter = ReserchCenterVpAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        tablayout.setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        tv_center_title.text = "研究中心"
        iv_back.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_back -> {
                finish()
            }
        }
    }
}
