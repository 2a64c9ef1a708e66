/*
 * Supplies a pager with one ResearchCenterFragment per entry in title and uses the same entries as
 * tab titles. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach RESUMED,
 * while the others stay at STARTED.
 */
package com.evlenix.fulidashi.kotlin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evlenix.fulidashi.kotlin.fragment.ResearchCenterFragment

class ReserchCenterVpAdapter(val fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The five entries set both the page count and the tab labels, so adding an entry adds a page.
     */
    private val title = arrayOf("全部", "宏观透视", "行业研报", "个股研报", "调研笔记")

    override fun getItem(position: Int): Fragment {
        val fragment = ResearchCenterFragment()
        return fragment
    }

    override fun getCount(): Int {
        return title.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return title[position]
    }
}
