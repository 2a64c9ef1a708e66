/*
 * Shows six report category tiles, and every tile routes through clickEvent with a display title,
 * an id string and a fromType of 1 or -1. clickEvent sends the user to the login screen when no
 * user id is stored. Otherwise it opens the list screen with those three values as extras. The
 * fragment is its own listener, so onClick identifies the tile by comparing the clicked view with
 * lookups of the same ids.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.LoginActivity
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.mvp.ui.TeachAndTrainListActivity
import com.evlenix.fulidashi.utils.SPUtils

class ResearchReportFragment : BasicFragment(), View.OnClickListener {
    private lateinit var mView: View

    override fun initView(view: View) {
        mView =view
        mView.findViewById<ConstraintLayout>(R.id.view_report).setOnClickListener(this)
        mView.findViewById<ConstraintLayout>(R.id.view_broker).setOnClickListener(this)
        mView.findViewById<ConstraintLayout>(R.id.view_macro_perspective).setOnClickListener(this)
        mView.findViewById<ConstraintLayout>(R.id.view_industry_report).setOnClickListener(this)
        mView.findViewById<ConstraintLayout>(R.id.view_stock_report).setOnClickListener(this)
        mView.findViewById<ConstraintLayout>(R.id.view_research_note).setOnClickListener(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_research_report
    }

    override fun onClick(v: View?) {
        when (v) {
            mView.findViewById<ConstraintLayout>(R.id.view_report) -> {
                // Ids written in upper case are lowercased at the call, so every id that reaches
                // clickEvent is lowercase. Tiles using lowercased ids pass fromType 1, and the
                // others pass -1.
                clickEvent("恒远策略报告","b30157a4-a2db-44f7-af8b-39b71a7bdde3",-1)
            }

            mView.findViewById<ConstraintLayout>(R.id.view_broker) -> {
                clickEvent("券商研报","0ea6f588-4c5a-44c0-83f7-024f185239e8",-1)
            }

            mView.findViewById<ConstraintLayout>(R.id.view_macro_perspective) -> {
                clickEvent("宏观透视","C65BA8D5-F4D2-4279-8389-83AD5AF2A3D7".lowercase(),1)
            }

            mView.findViewById<ConstraintLayout>(R.id.view_industry_report) -> {
                clickEvent("行业研报","45AECF88-A865-4642-8623-C434981022A4".lowercase(),1)
            }

            mView.findViewById<ConstraintLayout>(R.id.view_stock_report) -> {
                clickEvent("个股研报","f3bc47fa-ac0f-412a-a12d-07556d3f5581",-1)
            }

            mView.findViewById<ConstraintLayout>(R.id.view_research_note) -> {
                clickEvent("调研笔记","2214E064-1A66-4B5A-AFBB-A7103BF427D1".lowercase(),1)
            }
        }
    }

    // Opens the report list when a user is logged in, otherwise the login screen
    private fun clickEvent(bannerName: String, bannerId: String, fromType: Int) {
        // A missing userid key returns the empty default, so an absent id and an empty stored id
        // both count as logged out. The login screen receives none of the tile's values.
        if (TextUtils.isEmpty(SPUtils.getInstance(activity).sp.getString("userid", ""))) {
            startActivity(Intent(activity, LoginActivity::class.java))
        } else {
            val it = Intent()
            it.putExtra("key_id", bannerId)
            it.putExtra("key_title",bannerName)
            it.putExtra("key_fromtype", fromType)
            // requireActivity throws if the fragment is detached when the tile is clicked.
            it.setClass(requireActivity(), TeachAndTrainListActivity::class.java)
            startActivity(it)
        }
    }
}
