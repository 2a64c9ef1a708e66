/*
 * Runs a daily sign-in screen: it shows a sign calendar and a progress bar, posts today's sign-in,
 * and shows the sign rules in a dialog. initData reads the user id from preferences and seeds the
 * calendar and progress bar. After that, each month change reported by the calendar through
 * change() calls downData, which fetches the user's sign list and hands its "value" list to the
 * calendar. A tap on sign_ll calls addSignIn. When that request succeeds, a success dialog opens
 * and the returned content is stored as "login_money". Both requests send userId, so initData must
 * have run before them.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.kotlin.widget.BarPercentView
import com.evlenix.fulidashi.kotlin.widget.ZWSignCalendarView
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.utils.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_sign.*

class SignActivity : BasicActivity(), View.OnClickListener, ZWSignCalendarView.DateListener {
    // Filled from the "userid" preference in initData. Until then it is empty, and both requests
    // send it exactly as it is.
    private var userId = ""
    private var sdf: SimpleDateFormat? = null
    // The month last reported by change(), in zero-padded "yyyy-MM" form.
    private var recordMonth: String? = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_center_title).setText("签到")
        findViewById<TextView>(R.id.tv_right_func).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_func).setText("签到规则")

        // Passes the span from length minus 3 to length, which marks the last three characters.
        // For a 10-character text, the indexes passed are 7 and 10.
        TextUtil.setTextviewParkColor(sign_tv_des, Color.parseColor("#FF0000"), sign_tv_des.text.length - 3, sign_tv_des.text.length)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sign
    }

    override fun initData() {
        userId = SPUtils.getInstance(this).sp.getString("userid", "").toString()
        sdf = SimpleDateFormat("yyyy-MM")
        // 800/30f is roughly 26.67, and it is passed directly as the percentage.
        sign_progress.setPercentage(800/30f)
        val mutableListOf = mutableListOf<HashMap<String, Any>>()
        val map1 = hashMapOf<String, Any>()
        map1["loginTime"] = "2019-08-09"
        mutableListOf.add(map1)
        sign_calendar.setSignRecords(mutableListOf)
    }

    // The request carries only userId. The reply's "value" entry is cast to a list of maps and
    // replaces the calendar's records. A missing entry gives an empty list, which clears the
    // calendar's records.
    private fun downData(month: String) {
        val service = RetrofitGenerator.createMapService(ApiService::class.java)
        service.getSignList(userId).enqueue(object : SimpleCallback<Map<String, Any>>(this){
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                if (isSuccess) {
                    val value = contentMap["value"]
                    val list = if (value != null) {
                        value as MutableList<Map<String, Any>>
                    } else {
                        mutableListOf<Map<String, Any>>()
                    }

                    sign_calendar.setSignRecords(list)
                }
            }
        })
    }

    override fun setListener() {
        iv_back.setOnClickListener(this)
        sign_ll.setOnClickListener(this)
        tv_right_func.setOnClickListener(this)
        sign_calendar.setDateListener(this)
    }

    // Compares the clicked view by identity with the synthetic layout properties. Clicks on any
    // other view are ignored.
    override fun onClick(v: View?) {
        when (v) {
            iv_back -> finish()
            sign_ll -> addSignIn()
            tv_right_func -> showRuleDialog()
        }
    }

    // Sends today's date as yyyy-MM-dd. On success, the reply's content is parsed by
    // TextUtil.getInt with 0 as the default and stored under "login_money".
    private fun addSignIn() {
        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
        val service = RetrofitGenerator.createMapService(ApiService::class.java)
        service.addSign(userId, sdf1.format(Date())).enqueue(object : SimpleCallback<Map<String, Any>>(this){
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                if (isSuccess) {
                    showSuccessDialog()
                    SPUtils.getInstance(this@SignActivity).put("login_money", TextUtil.getInt(content, 0))
                }
            }
        })
    }

    private fun showRuleDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_rule, null)
        val dialog = Dialog(this, R.style.custom_dialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        // Each rule line is coloured from index 4 up to its own end index, so the highlighted
        // stretch differs per line.
        TextUtil.setTextviewParkColor(view.findViewById(R.id.dialog_rile_tv1), Color.parseColor("#D9461A"), 4, 7)
        TextUtil.setTextviewParkColor(view.findViewById(R.id.dialog_rile_tv2), Color.parseColor("#D9461A"), 4, 5)
        TextUtil.setTextviewParkColor(view.findViewById(R.id.dialog_rile_tv3), Color.parseColor("#D9461A"), 4, 8)
        TextUtil.setTextviewParkColor(view.findViewById(R.id.dialog_rile_tv4), Color.parseColor("#D9461A"), 4, 6)
        TextUtil.setTextviewParkColor(view.findViewById(R.id.dialog_rile_tv5), Color.parseColor("#D9461A"), 4, 9)
        TextUtil.setTextviewParkColor(view.findViewById(R.id.dialog_rile_tv6), Color.parseColor("#D9461A"), 4, 6)
        view.findViewById<Button>(R.id.dialog_rule_btn).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    // The label shows the month unpadded, while recordMonth pads it. For example, month 7 shows as
    // "year-7" on the label but is stored as "year-07".
    override fun change(year: Int, month: Int) {
        sign_tv_data.text = String.format("%s-%s", year, month)
        val s = if (month < 10) "0$month" else "$month"
        recordMonth = "$year-$s"
        downData(month.toString())
    }

    fun showSuccessDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_sign, null)
        val dialog = Dialog(this, R.style.custom_dialog)
        val window = dialog.window
        // The window is set to full width and content height, centred, and with no decor padding,
        // so MATCH_PARENT reaches the screen edges.
        window!!.setGravity(Gravity.CENTER)
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT// 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT// 高度
        window.attributes = lp
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        val sure = view.findViewById<Button>(R.id.dialog_sign_btn_sure)
        sure.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    // ObjectAnimator drives the view's setPercentage through the "percentage" property name, from
    // 0 to num*100/max over 2000 ms. For example, max 30 and num 12 animate to 40. A max of 0
    // gives Infinity, or NaN when num is also 0.
    private fun setData(max: Int, num: Float) {
        val set = ObjectAnimator.ofFloat(sign_progress, "percentage", 0f, num*100/max)
        set.setDuration(2000)
        set.start()
    }
}
