/*
 * Shows a paged list from getGiftList in a RecyclerView, with swipe-to-refresh, load-more paging
 * and an error view that offers retry. initView sets up the views and, when online, builds the
 * adapter and calls refresh; refresh and loadMore both go through loadData, whose callback hands
 * the result to setData or loadFail. mNextRequestPage is the state they share: refresh resets it
 * to 1, and each non-empty page moves it forward. When offline at start, the adapter is not
 * created until onRetry.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.adapter.ResearchCenterRvAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.SPUtils
import retrofit2.Call

/**
 * Implements the error view's listener so a tap on retry there calls onRetry.
 */
class ResearchCenterFragment : BasicFragment(), LoadingOrErrorView.LoadingOrErrorViewListener {
    lateinit var mView: View
    private val TAG = "ResearchCenterFragment"
    private var userId = ""
    private lateinit var mAdapter: ResearchCenterRvAdapter

    override fun getLayout(): Int {
        return R.layout.fragment_research_center
    }

    override fun initView(view: View) {
        mView=view
        userId=SPUtils.getInstance(activity).sp.getString("userid","").toString()
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setColorSchemeColors(Color.rgb(47, 223, 189))
        mView.findViewById<RecyclerView>(R.id.rv_list).layoutManager=
            LinearLayoutManager(activity)
        mView.findViewById<LoadingOrErrorView>(R.id.progress)
            .setLoadingOrErrorViewListener(this)
        // Loading shows before the connectivity check; the offline branch turns it into the error
        // state.
        mView.findViewById<LoadingOrErrorView>(R.id.progress).showLoading()

        // Returning here leaves mAdapter uninitialized, and refresh, setData and loadFail all use
        // it, so onRetry must build it before anything else.
        if (!SmileNetWork.isConnected(activity)) {
            mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.VISIBLE
            mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
            return
        }
        initAdapter()
        initRefreshAndLoadLayout()
        refresh()
    }

    private fun initAdapter() {
        mAdapter = ResearchCenterRvAdapter()
        mAdapter.closeLoadAnimation()

        val view=mView.findViewById<RecyclerView>(R.id.rv_list)
        view.adapter=mAdapter

        val emptyView = LayoutInflater.from(activity)
            .inflate(R.layout.emptyview_note_details_comment, null, false)
        emptyView.findViewById<TextView>(R.id.tv_emptyview).text = "暂无数据，敬请期待"
        mAdapter.setEmptyView(emptyView)
    }

    /** 初始化刷新控件和加载更多控件  */
    private fun initRefreshAndLoadLayout() {
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setOnRefreshListener { refresh() }
        val requestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
            loadMore()
        }
        // Load-more is bound to rv_list and calls loadMore, which requests the page in
        // mNextRequestPage without resetting it.
        mAdapter.setOnLoadMoreListener(
            requestLoadMoreListener,
            mView.findViewById(R.id.rv_list)
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val list = adapter.data
            // Child clicks on an empty list are ignored before any per-view handling.
            if (list.size == 0) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
            }
        }
    }

    /** 刷新  */
    fun refresh() {
        if (!SmileNetWork.isConnected(activity)) {
            mAdapter.isEnableLoadMore = true
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            // The error view still being visible means no data has been shown yet, so only then is
            // the error state shown; otherwise existing rows stay.
            if (mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility == View.VISIBLE) {
                mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
            }
            return
        }
        mNextRequestPage = 1
        loadData(true)
    }

    /** 加载更多  */
    private fun loadMore() {
        loadData(false)
    }

    /**
     * Page number for the next request; a page holds 20 items, matching the size check in setData.
     */
    var mNextRequestPage = 1

    /** 加载数据  */
    private fun loadData(isRefresh: Boolean) {
        RetrofitGenerator.createService(ApiService::class.java)
            .getGiftList(mNextRequestPage, 20)
            .enqueue(object : SimpleCallback<Map<String, Any>>(activity!!) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    // isSuccess comes from SimpleCallback; a response it marks as failed takes the
                    // same path as a network failure.
                    if (isSuccess)  {
                        mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.GONE

                        // A missing "value" entry becomes an empty list, which setData then treats
                        // as the last page.
                        val contentList = if (contentMap["value"] != null) {
                            contentMap["value"] as MutableList<Map<String, Any>>
                        } else {
                            mutableListOf()
                        }
                        // The page only advances when items arrive: refresh gets 20 items, so the
                        // next is 2; loadMore on page 2 gets 7, so the next is 3 and setData ends
                        // paging.
                        if (contentList.isNotEmpty()) {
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

    /** 加载失败  */
    private fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            mAdapter.isEnableLoadMore = true
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            // After a failed refresh the error view replaces the list only when there are no rows
            // to keep showing.
            if (mAdapter.data.size == 0) {
                mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.VISIBLE
                mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
            }
        } else {
            // Marks the load-more footer as failed so the library lets the user retry that page.
            mAdapter.loadMoreFail()
        }
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
    }

    /** 设置数据  */
    private fun setData(isRefresh: Boolean, contentList: List<Map<String, Any?>>) {
        if (isRefresh) {
            mAdapter.isEnableLoadMore = true
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            // A refresh replaces all rows, while load-more below appends only non-empty pages.
            mAdapter.setNewData(contentList)
        } else {
            if (contentList.isNotEmpty()) {
                mAdapter.addData(contentList)
            }
        }
        // Fewer than 20 items ends paging; passing isRefresh as true hides the end footer after a
        // short first page.
        if (contentList.size < 20) {
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /** 错误视图重新加载  */
    override fun onRetry() {
        // initView returns before creating the adapter when offline
        if (!::mAdapter.isInitialized) {
            initAdapter()
            initRefreshAndLoadLayout()
        }
        if (!SmileNetWork.isConnected(activity)) {
            // Offline retry shows loading and then the error 500 ms later, so the tap visibly does
            // something before failing again.
            mView.findViewById<LoadingOrErrorView>(R.id.progress).showLoading()
            mAdapter.isEnableLoadMore = true
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            Handler().postDelayed({
                mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
            },500)
            return
        }
        refresh()
    }
}
