/*
 * Presents a members-only menu of six report categories plus a back button, all handled by one
 * click listener. Each category calls clickEvent with a display title, a category id and a
 * from-type value. If no user id is stored, the login screen opens instead; otherwise
 * TeachAndTrainListActivity starts with those three values as extras.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.LoginActivity
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.mvp.ui.TeachAndTrainListActivity
import com.evlenix.fulidashi.utils.SPUtils
import kotlinx.android.synthetic.main.fragment_research_report.*

/**
 * 学员专享
 */
class ResearchReportActivity : BasicActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_research_report
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        tv_center_title.text = "学员专享"
        view_report.setOnClickListener(this)
        view_broker.setOnClickListener(this)
        view_macro_perspective.setOnClickListener(this)
        view_industry_report.setOnClickListener(this)
        view_stock_report.setOnClickListener(this)
        view_research_note.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            view_report -> {
                // Categories pass either -1 or 1 as from-type. Three of the ids are written in
                // upper case and lowercased before they are sent, so the list screen always
                // receives lowercase ids.
                clickEvent("启富策略报告", "b30157a4-a2db-44f7-af8b-39b71a7bdde3", -1)
            }
            view_broker -> {
                clickEvent("券商研报", "0ea6f588-4c5a-44c0-83f7-024f185239e8", -1)
            }
            view_macro_perspective -> {
                clickEvent("宏观透视", "C65BA8D5-F4D2-4279-8389-83AD5AF2A3D7".toLowerCase(), 1)
            }
            view_industry_report -> {
                clickEvent("行业研报", "45AECF88-A865-4642-8623-C434981022A4".toLowerCase(), 1)
            }
            view_stock_report -> {
                clickEvent("个股研报", "f3bc47fa-ac0f-412a-a12d-07556d3f5581", -1)
            }
            view_research_note -> {
                clickEvent("调研笔记", "2214E064-1A66-4B5A-AFBB-A7103BF427D1".toLowerCase(), 1)
            }
            iv_back -> {
                finish()
            }
        }
    }

    // 未登录时跳转登录页，否则打开对应的研报列表
    private fun clickEvent(bannerName: String, bannerId: String, fromType: Int) {
        // An empty stored user id counts as signed out. The chosen category is not passed to the
        // login screen, so after logging in the user must tap it again.
        if (TextUtils.isEmpty(SPUtils.getInstance(this).sp.getString("userid", ""))) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            val intent = Intent()
            intent.putExtra("key_id", bannerId)
            intent.putExtra("key_title", bannerName)
            intent.putExtra("key_fromtype", fromType)
            intent.setClass(this, TeachAndTrainListActivity::class.java)
            startActivity(intent)
        }
    }

}
