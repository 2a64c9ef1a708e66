/*
 * Hub screen for the research centre. It holds a ViewPager of fragment tabs from
 * HomeResearchVpAdapter linked to a TabLayout, plus three entry rows and a back button. All of
 * these share one click handler. onClick matches the clicked view against the registered views and
 * opens either ResearchCommActivity with a numeric "type" or OutsideWebActivity with a fixed URL
 * and title.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.OutsideWebActivity
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.adapter.HomeResearchVpAdapter

class HomeResearchCenterActivity : BasicActivity(), View.OnClickListener {
    private lateinit var adapter: HomeResearchVpAdapter

    override fun initData() {
        findViewById<TextView>(R.id.tv_center_title).text = "研究中心"
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        adapter = HomeResearchVpAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // setupWithViewPager takes its tab titles from the pager adapter, so the adapter must be
        // set on the pager first.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

        findViewById<LinearLayout>(R.id.research_ll_introduction).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.research_ll_method).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.research_ll_researcher).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view by identity with the result of findViewById. A
        // view not listed here does nothing when clicked.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<LinearLayout>(R.id.research_ll_introduction) -> {
                val intent = Intent(this@HomeResearchCenterActivity, ResearchCommActivity::class.java)
                // The "type" extra is passed as an Int: 1 for the introduction row, 2 for the
                // method row.
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.research_ll_method) -> {
                val intent = Intent(this@HomeResearchCenterActivity, ResearchCommActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
            findViewById<LinearLayout>(R.id.research_ll_researcher) -> {
                val intent = Intent(this@HomeResearchCenterActivity, OutsideWebActivity::class.java)
                intent.putExtra("url", "http://wap.research.example/webpage/Ahxyjry")
                intent.putExtra("title", "研究人员")
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_research_center
    }
}
