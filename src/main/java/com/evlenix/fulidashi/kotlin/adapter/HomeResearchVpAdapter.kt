/*
 * Supplies two research-center pages, one per tab title, each told its category through a "Type"
 * argument.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.evlenix.fulidashi.kotlin.fragment.HomeResearchCenterFragment

class HomeResearchVpAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm){
    val title = arrayOf("研究动态","实地调研")
    /**
     * Makes a new fragment on each call. FragmentPagerAdapter calls this only when the manager has
     * no fragment for the position yet, and reuses a restored fragment together with its
     * arguments.
     */
    override fun getItem(position: Int): Fragment {
        val homeResearchCenterFragment = HomeResearchCenterFragment()
        val bundle = Bundle()
        // The tab title itself is the Type value, so renaming a tab changes what the fragment
        // receives.
        bundle.putString("Type",title[position])
        homeResearchCenterFragment.arguments = bundle
        return homeResearchCenterFragment
    }

    override fun getCount(): Int = title.size
    override fun getPageTitle(position: Int): CharSequence = title[position]
}
