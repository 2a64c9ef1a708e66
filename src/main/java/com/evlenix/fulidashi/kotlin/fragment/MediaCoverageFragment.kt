/*
 * Shows a paged list of media reports from GetMediaReportList, 20 rows per request, with
 * pull-to-refresh, load-more and a tap that opens the report in PublicWelfareDetailActivity.
 * initView checks connectivity first. When offline it shows only the error view and returns before
 * the adapter exists, so onRetry has to build the adapter and listeners before it refreshes.
 * refresh resets the page to 1 and loadMore keeps the current page; both go through loadData,
 * whose callback hands the rows to setData or calls loadFail. mNextRequestPage is the state they
 * share.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Intent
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
import com.evlenix.fulidashi.kotlin.activity.PublicWelfareDetailActivity
import com.evlenix.fulidashi.kotlin.adapter.MediaCoverageAdapter
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.SPUtils
import retrofit2.Call

class MediaCoverageFragment : BasicFragment(), LoadingOrErrorView.LoadingOrErrorViewListener {


    private val TAG = "QifuFragment"
    private lateinit var mAdapter: MediaCoverageAdapter
    private lateinit var mView: View
    /**
     * Page number sent with the next request, starting at 1. refresh resets it and loadData raises
     * it after a page that has rows, so after pages 1 and 2 both return rows it is 3.
     */
    var mNextRequestPage = 1
    /**
     * Read from shared preferences in initView, and an empty string when the key is absent.
     */
    private var userId = ""


    override fun getLayout(): Int {
        return R.layout.fragment_dynamic
    }

    override fun initView(view: View) {
        mView = view
        userId = SPUtils.getInstance(activity).sp.getString("userid", "").toString()

        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(
            Color.rgb(47, 223, 189)
        )
        mView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        mView.findViewById<LoadingOrErrorView>(R.id.progress).setLoadingOrErrorViewListener(this)
        // Loading shows first. When offline, the early return leaves mAdapter uninitialized until
        // onRetry sets it up.
        mView.findViewById<LoadingOrErrorView>(R.id.progress).showLoading()
        if (!SmileNetWork.isConnected(activity)) {
            mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.VISIBLE
            mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
            return
        }
        initAdapter()
        initRefreshAndLoadLayout()
        refresh()
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter() {
        mAdapter = MediaCoverageAdapter()
        mAdapter.closeLoadAnimation()
        val recyclerView = mView.findViewById<RecyclerView>(R.id.rv_list)
        recyclerView.adapter = mAdapter

        //空白页面
        val emptyView =
            LayoutInflater.from(activity).inflate(R.layout.emptyview_note_details_comment, null, false)
        emptyView.findViewById<TextView>(R.id.tv_text).text = "暂无媒体报道，敬请期待"
        // The adapter shows this view whenever its data list is empty, for example when a refresh
        // returns no rows.
        mAdapter.setEmptyView(emptyView)
    }

    private fun initRefreshAndLoadLayout() {
        //下拉刷新
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setOnRefreshListener { refresh() }

        //上拉加载更多
        mAdapter.setOnLoadMoreListener({ loadMore() }, mView.findViewById(R.id.rv_list))
        mAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val data = adapter.data
            if (data.size == 0) return@OnItemChildClickListener
            when (view.id) {
                R.id.rv_view -> {
                    // Each row is the raw map parsed from the response, so Title and Id are turned
                    // into strings. The endpoint name and type 2 are passed for the detail screen
                    // to use.
                    val map: Map<String, Any> = data.get(position) as Map<String, Any>
                    val intent = Intent(activity, PublicWelfareDetailActivity::class.java)
                    intent.putExtra(PublicWelfareDetailActivity.ARTICLE_TITLE, TextUtil.getTextToString(map["Title"]))
                    intent.putExtra(PublicWelfareDetailActivity.ARTICLE_ID, TextUtil.getTextToString(map["Id"]))
                    intent.putExtra(PublicWelfareDetailActivity.ARTICLE_URL, "GetMediaReportContent")
                    intent.putExtra(PublicWelfareDetailActivity.ARTICLE_TYPE, 2)
                    startActivity(intent)
                }
            }
        })
    }


    /**
     * 刷新
     */
    fun refresh() {
        if (!SmileNetWork.isConnected(activity)) {
            // An offline refresh stops the spinner and re-enables load-more. It switches to the
            // error view only while that view is still visible, which means no load has succeeded
            // yet.
            mAdapter.setEnableLoadMore(true)
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
                .isRefreshing = false
            if (mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility == View.VISIBLE) {
                mView.findViewById<LoadingOrErrorView>(R.id.progress)
                    .showError()
            }
            return
        }
        // A refresh always starts again from page 1, and setNewData later replaces the old rows.
        mNextRequestPage = 1
        loadData(true)
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        loadData(false)
    }

    /**
     * 加载数据
     */
    private fun loadData(isRefresh: Boolean) {
        val listCall = RetrofitGenerator.createMapService(ApiService::class.java)
            .GetMediaReportList(mNextRequestPage, 20)
        // The non-null assertion throws if the fragment is not attached to an activity when a load
        // starts.
        listCall.enqueue(object : SimpleCallback<Map<String, Any>>(activity!!) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                // Rows are used only when SimpleCallback reports success. Otherwise the spinner
                // and the load-more footer keep their state.
                if (isSuccess) {
                    // Hiding the progress view after the first success makes later refresh
                    // failures keep the old rows instead of showing the error view.
                    mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.GONE
                    val contentList: List<Map<String, Any>> =
                        if (contentMap["value"] != null) contentMap["value"] as MutableList<Map<String, Any>>
                        else mutableListOf<Map<String, Any>>()
                    // The page advances only when rows arrived. An empty page keeps the number, so
                    // the next load-more asks for the same page again.
                    if (contentList.isNotEmpty()) mNextRequestPage++
                    setData(isRefresh, contentList)
                }
            }

            override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                super.onFailure(call, t)
                loadFail(isRefresh)
            }
        })
    }


    fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            mAdapter.setNewData(contentList)
        } else {
            if (contentList.isNotEmpty()) {
                mAdapter.addData(contentList)
            }
        }
        // Fewer rows than the page size of 20 marks the last page. A refresh that returns 7 rows
        // calls loadMoreEnd(true), which hides the end footer. A load-more that returns 20 calls
        // loadMoreComplete, so another page can be requested.
        if (contentList.size < 20)
            mAdapter.loadMoreEnd(isRefresh)
        else
            mAdapter.loadMoreComplete()
    }

    override fun onRetry() {
        if (!SmileNetWork.isConnected(activity)) {
            mView.findViewById<LoadingOrErrorView>(R.id.progress).showLoading()
            if (::mAdapter.isInitialized) mAdapter.setEnableLoadMore(true)
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false

            // When offline, the loading state shows briefly and the error view comes back after
            // 500 ms, so a tap on retry gives visible feedback.
            Handler().postDelayed(Runnable { mView.findViewById<LoadingOrErrorView>(R.id.progress).showError() }, 500)
            return
        }
        // the list is not set up yet when the fragment was opened offline
        if (!::mAdapter.isInitialized) {
            initAdapter()
            initRefreshAndLoadLayout()
        }
        refresh()
    }

    /**
     * A failed refresh stops the spinner and keeps the old rows, or shows the error view if the
     * first load failed; a failed load-more lets the footer offer a retry.
     */
    fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            if (mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility == View.VISIBLE) {
                mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
            }
        } else {
            // The footer switches to its failed state, and mNextRequestPage stays unchanged, so
            // retrying from the footer asks for the same page.
            mAdapter.loadMoreFail()
        }
    }
}
