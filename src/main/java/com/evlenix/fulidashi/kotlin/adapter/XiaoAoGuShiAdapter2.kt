/*
 * Backs a three-tab pager. The page count and tab titles come from a fixed three-title array, and
 * each position returns the fragment at that index, so fragments needs at least three entries.
 */
package com.evlenix.fulidashi.kotlin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class XiaoAoGuShiAdapter2(fm: FragmentManager, val fragments: List<Fragment>): FragmentPagerAdapter(fm) {
    val title: Array<String> = arrayOf("简介", "目录", "评论")
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return title.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return title[position]
    }
}
