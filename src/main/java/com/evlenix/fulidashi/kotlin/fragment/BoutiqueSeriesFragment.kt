/*
 * Shows three series entries that each open their screen only for a signed-in user and send anyone
 * without a stored user id to the login screen instead. initView wires the click listener on all
 * three rows, keeps the root view for later lookups, and then asks the server for a control map
 * that may hide the course playback row. Clicks are matched by comparing the clicked view with a
 * fresh lookup of each row id.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.Course451ListActivity
import com.evlenix.fulidashi.activity.GushiBaodianActivity
import com.evlenix.fulidashi.activity.LoginActivity
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.ui.VideoPlayBackActivity
import com.evlenix.fulidashi.utils.SPUtils

class BoutiqueSeriesFragment : BasicFragment(), View.OnClickListener {
    /**
     * Holds the id read on the latest click; it is re-read from preferences every time, so a login
     * or logout made elsewhere takes effect on the next tap.
     */
    private var userId: String? = null
    /**
     * Set in initView and used later by onClick and the network callback, so both must run after
     * initView.
     */
    lateinit var mView: View

    override fun initView(view: View) {
        mView = view
        view.findViewById<LinearLayout>(R.id.series_ll_gushibaodian).setOnClickListener(this)
        mView.findViewById<LinearLayout>(R.id.series_ll_451).setOnClickListener(this)
        mView.findViewById<LinearLayout>(R.id.series_ll_course_back).setOnClickListener(this)

        getControl()
    }

    override fun onClick(v: View?) {
        // Matches by identity against the views inside the stored root, so a row missing from the
        // layout makes that branch unreachable rather than failing.
        if (v == mView.findViewById<View>(R.id.series_ll_gushibaodian)) {
            // An empty or missing "userid" counts as signed out, and the user goes to
            // LoginActivity instead of the chosen screen.
            userId = SPUtils.getInstance(activity).sp.getString("userid", "")
            if (TextUtils.isEmpty(userId)) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                startActivity(Intent(activity, GushiBaodianActivity::class.java))
            }
        } else if (v == mView.findViewById<View>(R.id.series_ll_451)) {
            userId = SPUtils.getInstance(activity).sp.getString("userid", "")
            if (TextUtils.isEmpty(userId)) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                startActivity(Intent(activity, Course451ListActivity::class.java))
            }
        } else if (v == mView.findViewById<View>(R.id.series_ll_course_back)) {
            userId = SPUtils.getInstance(activity).sp.getString("userid", "")
            if (TextUtils.isEmpty(userId)) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                startActivity(Intent(activity, VideoPlayBackActivity::class.java))
            }
        }
    }

    // The server switch "Video" decides whether the course playback entry is shown
    private fun getControl() {
        RetrofitGenerator.createMapService(ApiService::class.java).control
                .enqueue(object : SimpleCallback<Map<String, Any>>(activity!!, false) {
                    override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                        // Any unsuccessful reply leaves the playback row in its layout-defined
                        // visibility.
                        if (!isSuccess) {
                            return
                        }
                        val show = TextUtil.getBoolean(contentMap["Video"], true)
                        // GONE removes the row from the layout entirely, so the remaining two
                        // entries close up; only this row is ever toggled.
                        mView.findViewById<LinearLayout>(R.id.series_ll_course_back).visibility = if (show) View.VISIBLE else View.GONE
                    }

                })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_boutique_series
    }
}
