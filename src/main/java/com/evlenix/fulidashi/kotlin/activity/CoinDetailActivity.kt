/*
 * Shows a paged list fetched with getGiftList in a RecyclerView, with pull-to-refresh and
 * load-more. initView builds the adapter and calls refresh only when online. refresh resets
 * mNextRequestPage to 1, while loadMore keeps it. Both go through loadData, whose callback passes
 * results to setData and failures to loadFail. The isRefresh flag decides whether the list is
 * replaced or appended. mNextRequestPage advances only after a non-empty page. The loading view
 * covers the list until the first success, and its retry builds the adapter if initView returned
 * early.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.graphics.Color
import android.os.Handler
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
import com.evlenix.fulidashi.kotlin.adapter.CoinDetailAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.SPUtils

import retrofit2.Call

class CoinDetailActivity : BasicActivity(), View.OnClickListener, LoadingOrErrorView.LoadingOrErrorViewListener {
    private val TAG = "CoinDetailActivity"
    /**
     * Next page to request, starting at 1. Since it advances only after a page with items, an
     * empty page is requested again on the next load-more.
     */
    var mNextRequestPage = 1
    private lateinit var mAdapter: CoinDetailAdapter
    private var userId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_coin_detail
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_center_title).text = "金币详情"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        userId = SPUtils.getInstance(this).sp.getString("userid", "").toString()
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(Color.rgb(47, 223, 189))
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<LoadingOrErrorView>(R.id.progress).setLoadingOrErrorViewListener(this)
        findViewById<LoadingOrErrorView>(R.id.progress).showLoading()

        // An offline start returns before the adapter exists; onRetry builds it later.
        if (!SmileNetWork.isConnected(this)) {
            findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.VISIBLE
            findViewById<LoadingOrErrorView>(R.id.progress).showError()
            return
        }

        initAdapter()
        initRefreshAndLoadLayout()
        refresh()
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }

    private fun initAdapter() {
        mAdapter = CoinDetailAdapter()
        mAdapter.closeLoadAnimation()

        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter

        // The adapter shows this view whenever its data is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.emptyview_note_details_comment, null, false)
        emptyView.findViewById<TextView>(R.id.tv_private_msg).text = "暂无数据，敬请期待"
        mAdapter.emptyView = emptyView
    }

    private fun initRefreshAndLoadLayout() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener { refresh() }

        // Load-more is triggered as rv_list scrolls toward its end and always asks for
        // mNextRequestPage.
        mAdapter.setOnLoadMoreListener({ loadMore() }, findViewById<RecyclerView>(R.id.rv_list))
        mAdapter.setOnItemChildClickListener { adapter, view, _ ->
            val moments = adapter.data
            if (moments.size == 0) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.tv_forward_count -> {

                }
            }
        }
    }

    fun refresh() {
        if (!SmileNetWork.isConnected(this)) {
            // When offline, this re-enables load-more and stops the spinner. The error page
            // appears only if the loading view is still visible, meaning nothing has loaded yet.
            mAdapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            if (findViewById<LoadingOrErrorView>(R.id.progress).visibility == View.VISIBLE)
                findViewById<LoadingOrErrorView>(R.id.progress).showError()
            return
        }
        // A refresh always restarts from page 1, and setData then replaces the whole list.
        mNextRequestPage = 1
        loadData(true)
    }

    private fun loadMore() {
        loadData(false)
    }

    private fun loadData(isRefresh: Boolean) {
        // The page size of 20 matches the size check in setData that decides whether more pages
        // exist.
        val callback = RetrofitGenerator.createService(ApiService::class.java)
                .getGiftList(mNextRequestPage, 20)

        callback.enqueue(object : SimpleCallback<Map<String, Any>>(this@CoinDetailActivity) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                // isSuccess comes from SimpleCallback; a false value goes through the same path as
                // a network failure.
                if (isSuccess) {
                    findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.GONE
                    // A missing value field counts as an empty page, which leaves the page counter
                    // unchanged.
                    val contentList: MutableList<Map<String, Any>> = if (contentMap["value"] != null) contentMap["value"] as MutableList<Map<String, Any>> else ArrayList()
                    if (!contentList.isEmpty()) {
                        mNextRequestPage++
                    }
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

    /**
     * A failed refresh keeps any rows already shown and shows the error page only when the list is
     * empty. A failed load-more marks the footer as failed instead.
     */
    fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            // Only show the error page when there is no list content to display
            if (mAdapter.data.size == 0) {
                findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.VISIBLE
                findViewById<LoadingOrErrorView>(R.id.progress).showError()
            }
        } else {
            mAdapter.loadMoreFail()
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
    }

    fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            // Replaces the whole list with page 1 results.
            mAdapter.setNewData(contentList)
        } else {
            if (contentList.isNotEmpty()) {
                mAdapter.addData(contentList)
            }
        }

        // Fewer than 20 items means there is no next page. A refresh returning 7 items ends
        // load-more, while 20 items marks the load complete and keeps load-more active for page 2.
        if (contentList.size < 20) {
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    override fun onRetry() {
        // Covers the case where initView returned offline, so the adapter and listeners exist
        // before refresh uses them.
        if (!::mAdapter.isInitialized) {
            initAdapter()
            initRefreshAndLoadLayout()
        }
        if (!SmileNetWork.isConnected(this)) {
            // When still offline, the loading state shows for 500 ms before the error returns,
            // giving feedback without a request.
            findViewById<LoadingOrErrorView>(R.id.progress).showLoading()
            mAdapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            Handler().postDelayed({
                findViewById<LoadingOrErrorView>(R.id.progress).showError()
            }, 500)
            return
        }
        refresh()
    }
}
