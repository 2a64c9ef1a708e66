/*
 * Hosts three child fragments in a view pager linked to a tab layout. initView must fill the
 * fragments list before building QifuPagerAdapter from it with the child fragment manager. Only
 * after that are the pager and tabs bound.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.view.View

import androidx.fragment.app.Fragment

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.mvp.ui.adapter.QifuPagerAdapter

import kotlinx.android.synthetic.main.fragment_qifu.view.*

class QifuFragment: BasicFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_qifu
    }

    private lateinit var mView: View
    private var mDynamicFragment: DynamicFragment? = null
    private var mPublicWelfareFragment: PublicWelfareFragment? = null
    private var mMediaCoverageFragment: MediaCoverageFragment? = null
    private val fragments = ArrayList<Fragment>()
    private lateinit var adapter: QifuPagerAdapter

    override fun initView(view: View) {
        mView = view

        initFragments()
        adapter = QifuPagerAdapter(childFragmentManager, fragments)
        // With three pages, a limit of 2 keeps the other two pages within range of whichever tab
        // is selected, so all three stay attached.
        mView.viewpager.offscreenPageLimit = 2
        mView.viewpager.adapter = adapter
        mView.tablayout.setupWithViewPager(mView.viewpager)
    }

    private fun initFragments() {
        // Clearing first stops repeated calls from adding duplicate entries; fragment instances
        // already created are reused, not replaced.
        fragments.clear()
        if (mDynamicFragment == null) {
            mDynamicFragment = DynamicFragment()
        }

        if (mPublicWelfareFragment == null) {
            mPublicWelfareFragment = PublicWelfareFragment()
        }

        if (mMediaCoverageFragment == null) {
            mMediaCoverageFragment = MediaCoverageFragment()
        }
        fragments.add(mDynamicFragment!!)
        fragments.add(mPublicWelfareFragment!!)
        fragments.add(mMediaCoverageFragment!!)
    }


}
