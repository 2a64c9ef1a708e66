/*
 * Builds a two-tab course screen: a ViewPager paged by CourseAdapter over a lecture-hall fragment
 * and a quality-course fragment, tied to a TabLayout, plus two text links that open other
 * activities. initView must run before onClick, because onClick compares the clicked view with
 * views looked up from the root view stored there. fetchBanner requests banner ads asynchronously
 * and, on a successful non-null reply, replaces the stored models and the parallel list of their
 * image URLs.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.Course451ListActivity
import com.evlenix.fulidashi.activity.GushiBaodianActivity
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.kotlin.adapter.CourseAdapter
import com.evlenix.fulidashi.kotlin.util.CommUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.model.BannerAdModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseFragment : BasicFragment(), View.OnClickListener {

    private lateinit var mQualityCourseFragment: QualityCourseFragment
    private lateinit var mLectureHallFragment: LectureHallFragment
    private lateinit var mAdapter: CourseAdapter
    /**
     * Root view kept from initView so onClick can look up the two link views again.
     */
    private lateinit var mView: View

    private val banners = ArrayList<String>()
    private val bannerAdModels = ArrayList<BannerAdModel>()
    /**
     * Order here is tab order: index 0 is the lecture hall page, index 1 the quality course page.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun getLayout(): Int {
        return R.layout.fragment_course
    }

    override fun initView(view: View) {

        mView = view

        // The list must be filled before the adapter is built from it.
        initFragment()
        val pager: ViewPager = view.findViewById(R.id.viewpager)
        mAdapter = CourseAdapter(childFragmentManager, fragments)
        pager.adapter = mAdapter;
        val mTabLayout = view.findViewById(R.id.tablayout) as TabLayout
        mTabLayout.setupWithViewPager(view.findViewById(R.id.viewpager) as ViewPager)

        view.findViewById<TextView>(R.id.tv_gushi).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_451).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        if (v == mView.findViewById<TextView>(R.id.tv_gushi)) {
            // The activity starts only when checkLoginStatus returns false; activity!! throws if
            // the fragment is not attached.
            if (!CommUtil.checkLoginStatus(activity!!)) {
                startActivity(Intent(activity, GushiBaodianActivity::class.java))
            }
        } else if (v == mView.findViewById<TextView>(R.id.tv_451)) {
            if (!CommUtil.checkLoginStatus(activity!!)) {
                startActivity(Intent(activity, Course451ListActivity::class.java))
            }
        }
    }

    private fun initFragment() {
        // Clearing first keeps pages from doubling if initView runs again on a new view.
        fragments.clear()
        mQualityCourseFragment = QualityCourseFragment()
        mLectureHallFragment = LectureHallFragment()
        fragments.add(mLectureHallFragment)
        fragments.add(mQualityCourseFragment)

    }

    fun fetchBanner() {
        val retrofit = RetrofitGenerator.createService(ApiService::class.java)
        retrofit.fetchCourseBanner(3).enqueue(object : Callback<List<BannerAdModel>> {
            // A failure is only logged; both lists keep their earlier contents.
            override fun onFailure(call: Call<List<BannerAdModel>>, t: Throwable) {
                Log.d("tag0219", "onFailure: $t")
            }

            override fun onResponse(call: Call<List<BannerAdModel>>, response: Response<List<BannerAdModel>>) {
                Log.d("tag0219", "onResponse: ")
                if (response.isSuccessful) {
                    val body = response.body()
                    // A null body returns early, so the earlier banner data stays in place.
                    if (body == null) {
                        return
                    } else {
                        bannerAdModels.clear()
                        bannerAdModels.addAll(body)
                        // Rebuilt in the same order as bannerAdModels, so index i in both lists
                        // refers to the same ad.
                        banners.clear()
                        for (model in bannerAdModels) {
                            val imgUrl = model.imgUrl
                            banners.add(imgUrl)
                        }
                    }
                }
            }

        })
    }

}
