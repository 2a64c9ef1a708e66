package com.evlenix.fulidashi.kotlin.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.evlenix.fulidashi.activity.LoginActivity
import com.evlenix.fulidashi.utils.SPUtils

object CommUtil {
    /** 未登录时打开登录页并返回 true */
    fun checkLoginStatus(activity: Context?): Boolean {
        if (activity == null) return true
        if (SPUtils.getInstance(activity).sp.getString("userid", "").isNullOrEmpty()) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            return true
        }
        return false
    }

    /** 清除登录时保存的用户信息 */
    fun clearUserInfo(context: Context) {
        val sp = SPUtils.getInstance(context)
        for (key in arrayOf("name", "psw", "authority", "userid", "endtime", "headUrl", "login_time", "role_string")) {
            sp.remove(key)
        }
    }

    /** 内容是可解析的 JSON 文本 */
    fun validate(content: String?): Boolean {
        val text = content?.trim() ?: return false
        return text.isNotEmpty() && text != "null" && (text.startsWith("{") || text.startsWith("["))
    }

    fun isDestroy(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getHeight(view: View): Int {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return view.measuredHeight
    }
}
