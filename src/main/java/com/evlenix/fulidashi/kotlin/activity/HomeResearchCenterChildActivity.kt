/*
 * Shows one research-centre category as a paged list, 20 items per request. The category comes
 * from the "type" string extra and serves as both the screen title and a request parameter.
 * initView builds the adapter and listeners, then calls refresh. Pull-to-refresh goes through
 * refresh, which resets the page cursor, and scrolling to the end goes through loadMore. Both
 * reach loadData, whose callback passes the page to setData on success or to loadFail on failure.
 * mNextRequestPage is shared by these paths and advances only after a non-empty page.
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
import com.evlenix.fulidashi.kotlin.adapter.HomeResearchCenterRvAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator

import retrofit2.Call

class HomeResearchCenterChildActivity : BasicActivity(), View.OnClickListener {
    /**
     * Category sent with each request. It is set once in initView, before the first load.
     */
    private var type: String = ""
    /**
     * Next page to request. It is 1 after a refresh and is incremented only when a page returns
     * items.
     */
    var mNextRequestPage: Int = 1
    private lateinit var mAdapter: HomeResearchCenterRvAdapter

    override fun initView() {
        findViewById<TextView>(R.id.tv_center_title).text = intent.getStringExtra("type")
        type = intent.getStringExtra("type").toString()
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(Color.rgb(47, 223, 189))//设置进度圈的颜色
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        initAdapter()
        initRefreshAndLoadLayout()
        // The first load uses the refresh path, so the fetched rows replace the empty list.
        refresh()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }

    private fun initAdapter() {
        mAdapter = HomeResearchCenterRvAdapter()
        mAdapter.closeLoadAnimation()
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter

        val view = LayoutInflater.from(this).inflate(R.layout.emptyview_note_details_comment, null, false)
        view.findViewById<TextView>(R.id.tv_emptyview_note_details_comment).text = "暂无数据"
        mAdapter.setEmptyView(view)
    }

    private fun initRefreshAndLoadLayout() {
        // There is no connectivity check here: a refresh always sends a request, and a failed one
        // just stops the spinner.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener { refresh() }

        mAdapter.setOnLoadMoreListener({ loadMore() }, findViewById<RecyclerView>(R.id.rv_list))
    }

    /**
     * Public, so it can be triggered from outside the class. It restarts paging at page 1.
     */
    fun refresh() {
        mNextRequestPage = 1
        loadData(true)
    }

    private fun loadMore() {
        loadData(false)
    }

    private fun loadData(isRefresh: Boolean) {
        RetrofitGenerator.createMapService(ApiService::class.java).getResearchCenter(
            type,
            mNextRequestPage, 20
        ).enqueue(object : SimpleCallback<Map<String, Any>>(this) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                if (isSuccess) {
                    // A null or absent "value" becomes an empty list, which ends paging in
                    // setData.
                    val list = if (contentMap["value"] != null)
                        (contentMap["value"] as MutableList<Map<String, Any>>) else mutableListOf()
                    if (list != null && list.isNotEmpty()) {
                        mNextRequestPage++
                    }
                    setData(isRefresh, list)
                }
            }

            override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                super.onFailure(call, t)
                loadFail(isRefresh)
            }
        })
    }

    /**
     * A refresh replaces the rows and stops the spinner, while load-more appends only non-empty
     * pages. Fewer than 20 rows, say 12, means there is no further page, so loadMoreEnd is called.
     * Exactly 20 rows calls loadMoreComplete, which allows the next request.
     */
    private fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            mAdapter.setNewData(contentList)
        } else {
            if (contentList != null && contentList.isNotEmpty()) {
                mAdapter.addData(contentList)
            }
        }
        if (contentList.size < 20) {
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * After a failed refresh, the old rows stay and the spinner stops. After a failed load-more,
     * the adapter shows its failed state and the page number is unchanged, so a retry asks for the
     * same page.
     */
    private fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        } else {
            mAdapter.loadMoreFail()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_research_center
    }
}
