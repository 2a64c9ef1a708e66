/*
 * Shows a paged, pull-to-refresh list of public welfare entries, twenty per request. initView sets
 * up the list, adapter and listeners, then calls refresh unless the device is offline. refresh
 * resets the page counter, loadData requests that page, and setData or loadFail updates the
 * adapter depending on whether the call was a refresh or a load-more. mNextRequestPage is the
 * shared cursor. The progress view serves as the full-screen loading and error state until the
 * first successful response hides it.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.activity.PublicWelfareDetailActivity
import com.evlenix.fulidashi.kotlin.adapter.PublicWelfareAdapter
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.SPUtils

import kotlinx.android.synthetic.main.emptyview_note_details_comment.view.*
import kotlinx.android.synthetic.main.fragment_dynamic.view.*

import retrofit2.Call

class PublicWelfareFragment : BasicFragment(), LoadingOrErrorView.LoadingOrErrorViewListener {
    override fun getLayout(): Int {
        return R.layout.fragment_dynamic
    }

    private val TAG = "QifuFragment"

    private lateinit var mAdapter: PublicWelfareAdapter
    private lateinit var mView: View

    private var userId = ""

    override fun initView(view: View) {
        mView = view

        // Read from shared preferences; a missing key gives an empty string.
        userId = SPUtils.getInstance(activity).sp.getString("userid", "").toString()

        mView.swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        mView.rv_list.layoutManager = LinearLayoutManager(activity)
        mView.progress.setLoadingOrErrorViewListener(this)
        mView.progress.showLoading()
        // The adapter must exist before any retry or refresh can reach it
        initAdapter()
        initRefreshAndLoadLayout()
        // When offline at start, the progress view switches to its error state and no request is
        // sent, so onRetry is how a first load gets triggered.
        if (!SmileNetWork.isConnected(activity)) {
            mView.progress.visibility = View.VISIBLE
            mView.progress.showError()
            return
        }
        refresh()
    }

    private fun initAdapter() {
        mAdapter = PublicWelfareAdapter()
        mAdapter.closeLoadAnimation()
        mView.rv_list.adapter = mAdapter
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.emptyview_note_details_comment, null, false)
        emptyView.txt_blank.text = "暂无公益，敬请期待"
        mAdapter.setEmptyView(emptyView)
    }

    private fun initRefreshAndLoadLayout() {
        mView.swipeLayout.setOnRefreshListener({ refresh() })
        mAdapter.setOnLoadMoreListener({ loadMore() }, mView.rv_list)
        // Only clicks on the child with id view open the detail screen. The row's Title and Id are
        // passed as strings, along with a fixed content endpoint name and type 1.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data
            // Ignores a click that arrives while the adapter holds no rows.
            if (data.size == 0)
                return@setOnItemChildClickListener

            when (view.id) {
                R.id.view -> {
                    // Rows are the raw maps from the list response, so fields are read by key.
                    val map = data[position] as Map<String, Any>
                    val intent = Intent(activity, PublicWelfareDetailActivity::class.java)
                    intent.putExtra(PublicWelfareDetailActivity.ARTICLE_TITLE, TextUtil.getTextToString(map["Title"]))
                    intent.putExtra(PublicWelfareDetailActivity.ARTICLE_ID, TextUtil.getTextToString(map["Id"]))
                    intent.putExtra(PublicWelfareDetailActivity.ARTICLE_URL, "GetPublicwelfareContent")
                    intent.putExtra(PublicWelfareDetailActivity.ARTICLE_TYPE, 1)
                    startActivity(intent)
                }
            }

        }
    }

    fun refresh() {
        // An offline refresh only resets the UI: the spinner stops and load-more is re-enabled.
        // The error screen appears only if a successful load has not yet hidden the progress view.
        if (!SmileNetWork.isConnected(activity)) {
            mAdapter.setEnableLoadMore(true)
            mView.swipeLayout.isRefreshing = false
            if (mView.progress.visibility == View.VISIBLE) {
                mView.progress.showError()
            }
            return
        }
        // A refresh always starts again from page 1; the counter moves forward only after a
        // non-empty page arrives.
        mNextRequestPage = 1
        loadData(true)
    }

    private fun loadMore() {
        loadData(false)
    }

    internal var mNextRequestPage = 1

    private fun loadData(isRefresh: Boolean) {

        // The page size of 20 must match the threshold in setData. activity!! throws if the
        // fragment is detached when the request starts.
        RetrofitGenerator.createMapService(ApiService::class.java).GetPublicwelfareList(mNextRequestPage, 20).enqueue(object : SimpleCallback<Map<String, Any>>(activity!!) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                if (isSuccess) {
                    mView.progress.visibility = View.GONE
                    // A missing value entry counts as an empty page. Example: a refresh returns 20
                    // rows, so the counter goes from 1 to 2; an empty load-more leaves it at 2, so
                    // the same page is requested next time.
                    val list = if (contentMap["value"] != null) contentMap["value"] as MutableList<Map<String, Any>> else ArrayList<Map<String, Any>>()
                    if (list.isNotEmpty()) {
                        mNextRequestPage++
                    }
                    setData(isRefresh, list)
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
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            mView.swipeLayout.isRefreshing = false
            mAdapter.setNewData(contentList)
        } else {
            if (contentList.isNotEmpty()) {
                mAdapter.addData(contentList)
            }
        }
        // A short page means there is no more data. 20 rows calls loadMoreComplete so further
        // scrolling can fetch again; 7 rows calls loadMoreEnd, passing isRefresh through.
        if (contentList.size < 20) {
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * An offline retry shows loading briefly, then posts the error back after 500 ms, so a tap
     * gives visible feedback before the error screen returns.
     */
    override fun onRetry() {
        if (!SmileNetWork.isConnected(activity)) {
            mView.progress.showLoading()
            mAdapter.setEnableLoadMore(true)
            mView.swipeLayout.isRefreshing = false
            Handler().postDelayed({ mView.progress.showError() }, 500)
        } else {
            refresh()
        }
    }

    internal fun loadFail(isRefresh: Boolean) {
        // A failed refresh stops the spinner and keeps existing rows, showing the full-screen
        // error only while the progress view is still visible; a failed load-more
        // shows the adapter's retry footer.
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            mView.swipeLayout.isRefreshing = false
            if (mView.progress.visibility == View.VISIBLE) {
                mView.progress.showError()
            }
        } else {
            mAdapter.loadMoreFail()
        }
    }

}
