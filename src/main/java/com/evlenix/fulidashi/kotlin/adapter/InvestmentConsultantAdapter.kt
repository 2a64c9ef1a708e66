/*
 * Pages through a given fragment list and labels tabs from a fixed two-entry title array.
 */
package com.evlenix.fulidashi.kotlin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class InvestmentConsultantAdapter(fm: FragmentManager,val fragment : List<Fragment>) : FragmentPagerAdapter(fm) {
    private val title = arrayOf("投顾列表", "咨询投顾")

    override fun getItem(position: Int): Fragment = fragment[position]
    /**
     * The count follows the list while titles are fixed at two, so a third fragment makes
     * getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    override fun getCount(): Int = fragment.size

    override fun getPageTitle(position: Int): CharSequence = title[position]

}
