/*
 * Pages through a given fragment list under two fixed tab titles.
 */
package com.evlenix.fulidashi.kotlin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CourseAdapter(fm: FragmentManager, val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    val title = arrayOf("明远讲股堂", "明远论市")
    override fun getItem(position: Int): Fragment = fragments[position]
    /**
     * The count comes from the title array, so the list needs at least two fragments, and any
     * fragment past the second is never shown.
     */
    override fun getCount(): Int = title.size
    override fun getPageTitle(position: Int): CharSequence = title[position]

}
