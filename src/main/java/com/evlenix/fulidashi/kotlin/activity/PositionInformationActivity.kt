/*
 * Shows a paged list of holdings for the id passed in the launching intent, fetched from a remote
 * service 20 rows at a time. initView reads the id, sets up the list and the refresh and load-more
 * hooks, then asks for the first page. Pull-to-refresh resets the page counter to 1, while
 * load-more asks for whatever page the counter holds. Each reply goes through downData's callback
 * to setData on success or to loadFail otherwise, and both settle the refresh spinner and the
 * adapter's load-more state. mNextRequestPage is the shared cursor between these calls.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.adapter.PositionInformationAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.utils.SPUtils
import kotlinx.android.synthetic.main.activity_position_information.*
import retrofit2.Call

/**
 * 持仓信息
 *
 */
class PositionInformationActivity : BasicActivity() {

    private lateinit var adapter: PositionInformationAdapter
    /**
     * Sent as CurrentPageIndex; it moves forward only after a successful non-empty page, e.g.
     * after pages 1 and 2 both return rows it is 3, so the next load-more asks for page 3.
     */
    var mNextRequestPage: Int = 1
    private var productId = ""

    override fun getLayoutId(): Int = R.layout.activity_position_information

    override fun initView() {
        tv_center_title.text = "持仓信息"
        // Falls back to an empty string when the intent has no "id" extra; the value is sent as
        // PositionInformationID.
        productId = intent.getStringExtra("id") ?: ""

        initAdapter()
        initRefreshAndLoadLayout()
        // The first load counts as a refresh, so setData replaces the list rather than appending
        // to it.
        downData(true)
    }

    private fun initAdapter() {
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        rv_list.layoutManager = LinearLayoutManager(this)
        adapter = PositionInformationAdapter()
        adapter.closeLoadAnimation()
        rv_list.adapter = adapter

        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_recharge_record_empty, null, false)
        emptyView.findViewById<TextView>(R.id.empty_tv).text = "暂无持仓信息"
        adapter.setEmptyView(emptyView)
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
    }


    private fun initRefreshAndLoadLayout() {
        swipeLayout.setOnRefreshListener {
            // Offline, no request is sent: the spinner stops and load-more is turned back on so
            // the list stays usable.
            if (SmileNetWork.isConnected(this)) {
                mNextRequestPage = 1
                downData(true)
            } else {
                adapter.setEnableLoadMore(true)
                swipeLayout.isRefreshing = false
            }
        }

        // Load-more always appends the page held in mNextRequestPage.
        adapter.setOnLoadMoreListener({ downData(false) }, rv_list)
    }

    private fun downData(isRefresh: Boolean) {
        val userId = SPUtils.getInstance(this).sp.getString("userid", "")

        val map = HashMap<String, Any?>()
        map["PositionInformationID"] = productId
        // UserID is left out of the request when the stored value is null.
        if (userId != null) {
            map["UserID"] = userId
        }
        map["CurrentPageIndex"] = mNextRequestPage
        map["PageSize"] = "20"

        RetrofitGenerator.createMapService(ApiService::class.java)
            .getPositionInformationList1(map)
            .enqueue(object : SimpleCallback<Map<String, Any>>(this) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    if (isSuccess) {
                        // A missing "value" key counts as an empty page; the cast assumes the
                        // value is a list of maps.
                        val contentList: MutableList<Map<String, Any>> = if (contentMap["value"] != null) {
                            contentMap["value"] as MutableList<Map<String, Any>>
                        } else {
                            ArrayList()
                        }
                        // An empty reply leaves the counter as it is, so the next load asks for
                        // the same page again.
                        if (contentList.isNotEmpty()) {
                            mNextRequestPage++
                        }
                        // 处理数据
                        setData(isRefresh, contentList)
                    } else {
                        loadFail(isRefresh)
                    }
                }

                override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                    super.onFailure(call, t)
                    loadFail(isRefresh)
                }
            })
    }

    internal fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        // A refresh replaces the whole list and turns load-more back on.
        if (isRefresh) {
            //如果是刷新
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
            adapter.setNewData(contentList)
        } else {
            //如果是加载更多
            if (contentList.isNotEmpty()) {
                adapter.addData(contentList)
            }
        }

        // A page shorter than the PageSize of 20 means no more data: 20 rows call loadMoreComplete
        // so another load can follow, while 7 rows call loadMoreEnd.
        if (contentList.size < 20) {
            adapter.loadMoreEnd(isRefresh)
        } else {
            adapter.loadMoreComplete()
        }
    }

    /**
     * A failure leaves mNextRequestPage unchanged, so a retried load-more asks for the same page.
     */
    internal fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            //如果是刷新
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
        } else {
            //如果是加载更多
            adapter.loadMoreFail()
        }
    }


}
