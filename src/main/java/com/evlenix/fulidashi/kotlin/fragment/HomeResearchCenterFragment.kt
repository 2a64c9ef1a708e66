/*
 * Shows a paged list of research-center entries for the "Type" argument in a pull-to-refresh
 * RecyclerView, fetching 20 items per request through Retrofit. initView wires up the views, the
 * adapter and both listeners, then starts the first refresh. refresh and loadMore both go through
 * loadData and differ only in whether the page counter is reset to 1 first. The response callback
 * advances the shared page counter only when a page has items, then hands off to setData or
 * loadFail, which settle the swipe spinner and the adapter's load-more state.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.graphics.Color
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
import com.evlenix.fulidashi.kotlin.adapter.HomeResearchCenterRvAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator

import retrofit2.Call

class HomeResearchCenterFragment : BasicFragment() {

    /**
     * Page number sent with the next request; refresh resets it to 1, and it grows only after a
     * page comes back with items.
     */
    var mNextRequestPage = 1

    private lateinit var mView: View
    private var type:String = ""

    override fun getLayout(): Int {
        return R.layout.fragment_home_research_center
    }

    override fun initView(view: View) {
        mView = view
        // A missing "Type" key turns into the text "null" through toString, and that text is sent
        // as the type.
        type = requireArguments().getString("Type").toString()
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setColorSchemeColors(Color.rgb(47, 223, 189))
        mView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        // This must run before initRefreshAndLoadLayout, which reads the lateinit mAdapter and
        // would throw if it were still unset.
        initAdapter()

        initRefreshAndLoadLayout()

        refresh()
    }

    private lateinit var mAdapter: HomeResearchCenterRvAdapter

    private fun initAdapter() {
        mAdapter = HomeResearchCenterRvAdapter()
        mAdapter.closeLoadAnimation()
        mView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        val emptyView = LayoutInflater.from(activity)
            .inflate(R.layout.emptyview_note_details_comment, null, false)
        (emptyView.findViewById(R.id.title) as TextView).setText("暂无数据")

        mAdapter.setEmptyView(emptyView)
    }

    private fun initRefreshAndLoadLayout() {
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            refresh()
        }

        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadMore()
        }, mView.findViewById(R.id.rv_list))
    }

    fun refresh() {
        mNextRequestPage = 1
        loadData(true)
    }

    private fun loadMore() {
        loadData(false)
    }

    private fun loadData(isRefresh: Boolean) {
        RetrofitGenerator.createMapService(ApiService::class.java)
            .getResearchCenter(type,mNextRequestPage, 20)
            .enqueue(object : SimpleCallback<Map<String, Any>>(getActivity()!!) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    if (isSuccess) {
                        var contentList: MutableList<Map<String, Any>> =
                            if (contentMap["value"] != null) contentMap["value"] as MutableList<Map<String, Any>> else ArrayList()
                        if (contentList.isNotEmpty()) {
                            mNextRequestPage++
                        }
                        setData(isRefresh, contentList)

                    }
                }

                override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                    super.onFailure(call, t)
                    loadFail(isRefresh)
                }
            })
    }

    /**
     * On refresh the adapter's data is replaced, and on load-more it is appended, so page order in
     * the list follows request order.
     */
    fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        if (isRefresh) {
            // This turns paging back on after an earlier page ended it, so a fresh list can load
            // further pages.
            mAdapter.setEnableLoadMore(true)
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            mAdapter.setNewData(contentList)
        } else {
            if (!contentList.isNullOrEmpty()) {
                mAdapter.addData(contentList)
            }
        }
        // a page shorter than the request size means there is nothing more to load
        if (contentList.size < 20) {
            // For example, a refresh returning 7 items calls loadMoreEnd(true), which hides the
            // end footer, while a load-more returning 7 calls loadMoreEnd(false), which shows it.
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * A failed refresh only stops the spinner and keeps the current rows, while a failed load-more
     * leaves the adapter in its failed load state.
     */
    fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        } else {
            mAdapter.loadMoreFail()
        }
    }
}
