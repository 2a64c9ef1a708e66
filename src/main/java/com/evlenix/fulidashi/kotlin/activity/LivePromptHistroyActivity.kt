/*
 * Lists live-prompt history in pages of 20, with pull-to-refresh and scroll-to-load-more. initView
 * sets up the adapter and its empty view, wires the refresh and load-more listeners, then loads
 * the first page. Every request goes through downData, which asks for page mNextRequestPage. It
 * sends the reply to setData, or to loadFail on an unsuccessful reply or a network failure. Both
 * of those branch on isRefresh: a refresh resets the list and the spinner, and a load-more updates
 * the footer.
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
import com.evlenix.fulidashi.kotlin.adapter.LivePromptHistroyAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import retrofit2.Call

/**
 * 直播提示历史
 */
class LivePromptHistroyActivity : BasicActivity() {

    private lateinit var adapter: LivePromptHistroyAdapter
    // 服务器接口 请求下一页的页码
    internal var mNextRequestPage = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_live_prompt_histroy
    }

    override fun initView() {

        findViewById<TextView>(R.id.tv_center_title).text = "直播提示"

        initAdapter()
        initRefreshAndLoadLayout()
        downData(true)
    }

    private fun initAdapter() {
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        adapter = LivePromptHistroyAdapter()
        adapter.closeLoadAnimation()
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_recharge_record_empty, null, false)
        emptyView.findViewById<TextView>(R.id.empty_tv).text = "暂无公告"
        adapter.emptyView = emptyView
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    private fun initRefreshAndLoadLayout() {
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)

        swipeLayout.setOnRefreshListener {
            // When offline, no request is made: the spinner stops and load-more is re-enabled so
            // the list stays usable.
            if (!SmileNetWork.isConnected(this)) {
                adapter.setEnableLoadMore(true)
                swipeLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            mNextRequestPage = 1
            downData(true)
        }

        adapter.setOnLoadMoreListener({ downData(false) }, findViewById(R.id.rv_list))
    }

    private fun downData(isRefresh: Boolean) {
        val apiService = RetrofitGenerator.createMapService(ApiService::class.java)
        apiService.getLivePrompt(mNextRequestPage, 20).enqueue(object : SimpleCallback<Map<String, Any>>(this) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                if (!isSuccess) {
                    loadFail(isRefresh)
                    return
                }

                // A missing value is treated as an empty page.
                val dataJA =
                    if (contentMap["value"] != null) contentMap["value"] as MutableList<Map<String, Any>> else mutableListOf()
                if (dataJA.isNotEmpty()) {
                    mNextRequestPage++
                }
                setData(isRefresh, dataJA)
            }

            override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                super.onFailure(call, t)
                loadFail(isRefresh)
            }
        })
    }

    internal fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)

        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
            adapter.setNewData(contentList)
        } else {
            // An empty load-more page appends nothing but still reaches the end check below.
            if (contentList.isNotEmpty()) {
                adapter.addData(contentList)
            }
        }
        // The threshold must match the 20 requested in downData. A full page of 20 keeps load-more
        // open for the next page, while 7 rows, or 0, mark the end.
        if (contentList.size < 20) {
            adapter.loadMoreEnd(isRefresh)
        } else {
            adapter.loadMoreComplete()
        }
    }

    internal fun loadFail(isRefresh: Boolean) {
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        // A failed refresh keeps the current rows and only stops the spinner; a failed load-more
        // is reported to the adapter as a footer failure instead.
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.setRefreshing(false)
        } else {
            adapter.loadMoreFail()
        }
    }
}
