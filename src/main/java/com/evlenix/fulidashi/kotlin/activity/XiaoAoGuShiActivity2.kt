/*
 * Hosts a book screen whose three fragments (intro, catalog, comments) sit in a ViewPager linked
 * to a TabLayout, opening on the catalog page. onPageSelected swaps the bottom bar: the read
 * button shows only on page 1 and the comment input only on page 2. Clicks on those controls call
 * into the matching fragment. Commenting first checks for a stored user id and opens the login
 * screen when none is saved.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.LoginActivity
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.adapter.XiaoAoGuShiAdapter2
import com.evlenix.fulidashi.kotlin.fragment.BookCommentFragment
import com.evlenix.fulidashi.kotlin.fragment.BriefIntroductionFragment
import com.evlenix.fulidashi.kotlin.fragment.CatalogFragment
import com.evlenix.fulidashi.mvp.model.BannerAdModel
import com.evlenix.fulidashi.utils.SPUtils
import kotlinx.android.synthetic.main.activity_xiao_ao_gu_shi2.*

class XiaoAoGuShiActivity2 : BasicActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    // Holds the pages in tab order; onPageSelected and onClick depend on this order (0 intro, 1
    // catalog, 2 comments).
    private val fragments: MutableList<Fragment> = ArrayList()
    // Set only by initFragment, so any use before initView runs throws
    // UninitializedPropertyAccessException.
    private lateinit var mBriefIntroductionFragment: BriefIntroductionFragment
    private lateinit var mCatalogFragment: CatalogFragment
    private lateinit var mBookCommentFragment: BookCommentFragment
    private lateinit var adapter: XiaoAoGuShiAdapter2
    override fun getLayoutId()= R.layout.activity_xiao_ao_gu_shi2

    private val bannerAdModels = ArrayList<BannerAdModel>()
    private val banners = ArrayList<String>()
    private var mAdapter: XiaoAoGuShiAdapter2? = null
    override fun initView() {
        tv_center_title.text = "笑傲股市"
        iv_back.setOnClickListener(this)

        // Must run before the adapter is built, because it fills the list the adapter pages
        // through and sets the fragment fields that onClick uses.
        initFragment()
        adapter = XiaoAoGuShiAdapter2(
            supportFragmentManager,
            fragments
        )
        viewpager.adapter = adapter
        viewpager.addOnPageChangeListener(this)
        tablayout.setupWithViewPager(viewpager)
        // Set after the listener is attached, so moving away from page 0 reaches onPageSelected
        // and the bottom bar matches the catalog page from the start.
        viewpager.currentItem = 1
        btn_read.setOnClickListener(this)
        input.setOnClickListener(this)

    }

    private fun initFragment() {
        // Clearing first keeps a repeat call from appending a second set of three fragments.
        fragments.clear()
        mBriefIntroductionFragment = BriefIntroductionFragment()
        mCatalogFragment = CatalogFragment()
        mBookCommentFragment = BookCommentFragment()
        fragments.add(mBriefIntroductionFragment)
        fragments.add(mCatalogFragment)
        fragments.add(mBookCommentFragment)
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Both views are toggled on every page change, so on page 0 both are hidden.
        ll_read.visibility = if (position == 1) View.VISIBLE else View.GONE
        input.visibility = if (position == 2) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        // Compares by reference against the synthetic layout views, so only these three views do
        // anything here.
        if (v === iv_back) {
            finish()
        } else if (v === btn_read) {
            mCatalogFragment.startRead()
        } else if (v === input) {
            // A missing key and a saved empty string are both treated as not logged in.
            if (TextUtils.isEmpty(SPUtils.getInstance(this@XiaoAoGuShiActivity2).sp.getString("userid",""))){
                startActivity(Intent(this@XiaoAoGuShiActivity2,LoginActivity::class.java))
            }else{
                mBookCommentFragment.showBottomSheet()
            }
        }
    }

}
