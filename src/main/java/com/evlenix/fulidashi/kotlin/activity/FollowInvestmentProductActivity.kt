/*
 * Shows a product header and a refreshable list of trading platforms, each filled by its own
 * network request. initView builds the adapter and header view before sending either request,
 * because both callbacks write into them. List responses go through downData into setData or
 * loadFail. Those two keep the swipe spinner, the adapter's load-more state and the full-screen
 * progress view in step. Pull-to-refresh and the progress view's retry both go through refresh,
 * which checks connectivity first and reloads only the list, not the header.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.adapter.FollowInvestmentProductAdapter
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.SPUtils

import kotlinx.android.synthetic.main.fragment_follow_investment_product.*

import retrofit2.Call

/**
 * 跟投产品
 */

class FollowInvestmentProductActivity : BasicActivity(), LoadingOrErrorView.LoadingOrErrorViewListener, View.OnClickListener {

    private lateinit var adapter: FollowInvestmentProductAdapter
    /**
     * Inflated in initAdapter. The product callback looks up its name and date views, so it must
     * exist before that response arrives.
     */
    lateinit var mHeadView: View
    /**
     * Read from shared preferences under "userid", falling back to an empty string, and sent with
     * the product request.
     */
    private var userId = ""

    override fun initView() {
        tv_center_title.text = "跟投产品"
        iv_back.setOnClickListener(this)
        userId = SPUtils.getInstance(this).sp.getString("userid", "").toString()
        progress.setLoadingOrErrorViewListener(this)
        progress.showLoading()
        initAdapter()
        initRefreshAndLoadLayout()
        initProduct()
        downData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow_investment_product
    }

    private fun initAdapter() {
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        rv_list.layoutManager = LinearLayoutManager(this@FollowInvestmentProductActivity)
        adapter = FollowInvestmentProductAdapter()
        adapter.closeLoadAnimation()
        rv_list.adapter = adapter
        mHeadView = LayoutInflater.from(this).inflate(R.layout.view_head_follow_product, null, false)
        adapter.addHeaderView(mHeadView)
        var emptyView = LayoutInflater.from(this).inflate(R.layout.view_recharge_record_empty, null, false)
        emptyView.findViewById<TextView>(R.id.empty_tv).text = "暂无产品"
        adapter.setEmptyView(emptyView)
    }

    private fun initRefreshAndLoadLayout() {
        swipeLayout.setOnRefreshListener {
            refresh()
        }
    }

    private fun refresh() {
        if (!SmileNetWork.isConnected(this@FollowInvestmentProductActivity)) {
            // Offline, no request is sent: load-more is re-enabled and the spinner stopped. The
            // full-screen error replaces the loading view only if that view is still on screen.
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
            if (progress.visibility == View.VISIBLE) {
                progress.showError()
            }
            return
        } else {
            downData(true)
        }
    }

    /**
     * 获取跟投产品
     */
    private fun initProduct() {
        RetrofitGenerator
            .createMapService(ApiService::class.java)
            .getProductList(userId).enqueue(object : SimpleCallback<Map<String, Any>>(this@FollowInvestmentProductActivity, false) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    // isSuccess comes from the SimpleCallback base; when it is false both header
                    // fields show "无".
                    val success = isSuccess
                    if (success) {
                        mHeadView.findViewById<TextView>(R.id.follow_tv_name).text = TextUtil.getString(contentMap["ProductName"], "无")
                        // Joins two response fields with a hyphen, e.g. "A" and "B" become "A-B".
                        mHeadView.findViewById<TextView>(R.id.follow_tv_date).text = TextUtil.getTextToString(contentMap["CreateTimeStr1"]) + "-" + TextUtil.getTextToString(contentMap["CreateTimeStr2"])
                    } else {
                        mHeadView.findViewById<TextView>(R.id.follow_tv_name).text = "无"
                        mHeadView.findViewById<TextView>(R.id.follow_tv_date).text = "无"
                    }
                }
            })
    }

    /**
     * 加载交易平台
     */
    private fun downData(isRefresh: Boolean) {
        RetrofitGenerator
            .createMapService(ApiService::class.java)
            .securitiesInstitutionsList
            .enqueue(object : SimpleCallback<Map<String, Any>>(this) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    if (isSuccess) {
                        // The full-screen progress is hidden only on success. Any other response
                        // leaves it shown, switched to the error if it is still visible.
                        progress.visibility = View.GONE
                        val v = contentMap["value"]
                        var list = if (v != null) {
                            // The "value" entry is cast unchecked to a list of maps. A missing
                            // entry becomes an empty list, which setData treats as a short page.
                            v as MutableList<Map<String, Any>>
                        } else {
                            ArrayList()
                        }
                        setData(isRefresh, list)

                    } else {
                        if (progress.visibility == View.VISIBLE) {
                            progress.showError()
                        }
                        loadFail(isRefresh)
                    }
                }

                override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                    super.onFailure(call, t)
                    // A network failure during a refresh makes the progress view visible again in
                    // its error state, even after an earlier success hid it.
                    if (isRefresh) {
                        progress.visibility = View.VISIBLE
                        progress.showError()
                    }
                    loadFail(isRefresh)
                }
            })
    }

    fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
            adapter.setNewData(contentList)
        } else {
            if (!contentList.isEmpty()) {
                adapter.addData(contentList)
            }
        }
        // 20 acts as the page size: 12 rows call loadMoreEnd, while exactly 20 call
        // loadMoreComplete so another page may be requested.
        if (contentList.size < 20) {
            adapter.loadMoreEnd(isRefresh)
        } else {
            adapter.loadMoreComplete()
        }
    }

    fun loadFail(isRefresh: Boolean) {
        // A failed refresh keeps the current rows and only stops the spinner; a failed later page
        // marks load-more as failed.
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
        } else {
            adapter.loadMoreFail()
        }
    }

    override fun onRetry() {
        if (!SmileNetWork.isConnected(this)) {
            // Offline, the view shows loading and then error 500 ms later, so a retry tap gives
            // visible feedback instead of no change.
            progress.showLoading()
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
            Handler().postDelayed(
                {
                    progress.showError()
                }, 500)
            return
        }
        // With a connection, retry takes the same path as pull-to-refresh, which checks
        // connectivity again.
        refresh()
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_back -> {
                finish()
            }
        }
    }


}
