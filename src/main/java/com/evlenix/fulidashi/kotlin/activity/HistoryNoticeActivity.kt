/*
 * Shows a paged list of past notices, fetched 20 at a time, with pull-to-refresh and
 * scroll-triggered load-more. initView sets up the adapter and listeners, then starts the first
 * load. Both gestures lead to downData, whose callback passes the page to setData on success or to
 * loadFail on failure. mNextRequestPage is the shared cursor: a refresh resets it to 1, and each
 * non-empty page advances it. setData uses the page size to decide whether more pages may exist.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.adapter.HistoryNoticeAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork

import retrofit2.Call

class HistoryNoticeActivity : BasicActivity() {
    private lateinit var adapter: HistoryNoticeAdapter
    /**
     * Page number for the next request. It starts at 1 and grows only after a page that returned
     * items, so an empty page is requested again on the next load-more.
     */
    var mNextRequestPage: Int = 1

    override fun initView() {
        findViewById<TextView>(R.id.tv_center_title).text = "历史公告"
        initAdapter()
        initRefreshAndLoadLayout()
        // The first load goes through the refresh path, so its result replaces the list rather
        // than being appended.
        downData(true)
    }

    private fun initAdapter() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(
            Color.rgb(
                47,
                223,
                189
            )
        )//设置进度圈的颜色
        findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(this)
        adapter = HistoryNoticeAdapter()
        adapter.closeLoadAnimation()
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // The adapter shows this view in place of rows when the list has no items.
        val view = LayoutInflater.from(this).inflate(R.layout.view_recharge_record_empty, null, false)
        view.findViewById<TextView>(R.id.empty_tv).text = "暂无公告"
        adapter.setEmptyView(view)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
    }

    private fun initRefreshAndLoadLayout() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            // When offline, the spinner is stopped and no request is made, so mNextRequestPage and
            // the current rows stay unchanged.
            if (!SmileNetWork.isConnected(this)){
                adapter.setEnableLoadMore(true)
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                return@setOnRefreshListener
            }
            // Reset before the request so the refresh fetches page 1, because downData reads this
            // field when it builds the call.
            mNextRequestPage = 1
            downData(true)
        }

        adapter.setOnLoadMoreListener({
            downData(false)
        }, findViewById<RecyclerView>(R.id.rv_list))
    }

    private fun downData(isRefresh: Boolean) {
        RetrofitGenerator.createMapService(ApiService::class.java).getNotice(
            mNextRequestPage, 20
        ).enqueue(object :SimpleCallback<Map<String, Any>>(this){
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                if (isSuccess) {
                    // A missing "value" entry is treated as an empty page.
                    val list = if (contentMap["value"] != null) (contentMap["value"] as MutableList<Map<String, Any>>) else mutableListOf()
                    if (list != null && list!!.isNotEmpty()){
                        mNextRequestPage++
                    }
                    setData(isRefresh, list!!)
                }
            }

            override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                super.onFailure(call, t)
                loadFail(isRefresh)
            }

        })
    }

    /**
     * A refresh replaces the rows and stops the spinner, while load-more appends them. A page
     * shorter than the page size of 20 marks the end: for example, 7 items leads to loadMoreEnd.
     * Exactly 20 items leads to loadMoreComplete, so further scrolling can request the next page.
     */
    private fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        if (isRefresh){
            adapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            adapter.setNewData(contentList)
        } else {
            if (contentList != null && contentList.isNotEmpty()){
                adapter.addData(contentList)
            }
        }
        if (contentList.size < 20){
            adapter.loadMoreEnd(isRefresh)
        } else {
            adapter.loadMoreComplete()
        }
    }

    /**
     * A failed refresh only stops the spinner and keeps the old rows. A failed load-more lets the
     * adapter show its failed state.
     */
    private fun loadFail(isRefresh: Boolean) {
        if (isRefresh){
            adapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        } else {
            adapter.loadMoreFail()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_histroy_notice
    }


}
