/*
 * Shows a list of historical records under a header, with pull-to-refresh and load-more both wired
 * to downData. downData builds its list locally: every call replaces the rows with a single
 * empty-map item and ends load-more. initView builds the adapter before initRefreshAndLoadLayout
 * because the load-more listener is registered on that adapter.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.adapter.HistoricalAchievementsAdapter
import com.evlenix.fulidashi.mvp.utils.SmileNetWork

import kotlinx.android.synthetic.main.activity_historical_achievements.*

/**
 * 历史战绩
 */

class HistoricalAchievementsActivity : BasicActivity() {

    private var mNextRequestPage = 1
    private lateinit var adapter: HistoricalAchievementsAdapter
    private lateinit var headView: View

    override fun getLayoutId(): Int {
        return R.layout.activity_historical_achievements
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        tv_center_title.text = "历史战绩"
        initAdapter()
        //刷新以及加载更多
        initRefreshAndLoadLayout()
        downData(true)
    }



    /**
     * 初始化刷新以及加载更多
     */
    private fun initRefreshAndLoadLayout() {
        swipeLayout.setOnRefreshListener {
            // Offline, only the spinner is stopped and load-more re-enabled; no data is reloaded.
            if (!SmileNetWork.isConnected(this@HistoricalAchievementsActivity)) {
                adapter.setEnableLoadMore(true)
                swipeLayout.isRefreshing = false
                return@setOnRefreshListener
            } else {
                mNextRequestPage = 1
                downData(true)
            }
        }
        //上拉加载更多
        adapter.setOnLoadMoreListener({
            // Reaching the end of rv_list calls downData(false), which replaces the rows rather
            // than appending to them.
            downData(false)
        }, rv_list)
    }

    private fun initAdapter() {
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        rv_list.layoutManager = LinearLayoutManager(this@HistoricalAchievementsActivity)
        adapter = HistoricalAchievementsAdapter()
        adapter.closeLoadAnimation()
        rv_list.adapter = adapter
        headView = LayoutInflater.from(this).inflate(R.layout.header_histroy_achievements, null)
        adapter.addHeaderView(headView)
        var emptyView = LayoutInflater.from(this).inflate(R.layout.view_recharge_record_empty, null, false)
        emptyView.findViewById<TextView> (R.id.empty_tv).text = "暂无历史战绩"
        adapter.setEmptyView (emptyView)
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }
    /**
     * 加载数据
     */
    private fun downData(isRefresh: Boolean) {
        //模拟加载数据
        var map = HashMap<String, Any>()
        var list = ArrayList<Map<String, *>>()
        list.add(map)
        // isRefresh is ignored here. The spinner stops, the adapter gets one empty map as its only
        // row, and loadMoreEnd(true) closes load-more, so each call leaves exactly one row.
        swipeLayout.isRefreshing = false
        adapter.setNewData(list)
        adapter.loadMoreEnd(true)
    }
    private fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
            adapter.setNewData(contentList)
        } else {
            if (!contentList.isEmpty()) {
                adapter.addData(contentList)
            }
        }
        // Fewer than 20 items ends load-more, e.g. 5 items call loadMoreEnd, while 20 call
        // loadMoreComplete.
        if (contentList.size < 20) {
            adapter.loadMoreEnd(isRefresh)
        } else {
            adapter.loadMoreComplete()
        }
    }
    private fun loadFail(isRefresh: Boolean) {
        // A failed refresh keeps the current rows and only stops the spinner; a failed later page
        // marks load-more as failed.
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
        } else {
            adapter.loadMoreFail()
        }
    }


}
