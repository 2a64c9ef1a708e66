/*
 * Shows the current user's push messages as a paged list, 20 per request, with pull-to-refresh and
 * scroll-to-load-more. initView sets up the adapter, then the refresh and load-more listeners,
 * then starts the first load. Every load goes through downData, which asks for page
 * mNextRequestPage and routes the result to setData on success or loadFail otherwise.
 * mNextRequestPage is the shared state: a refresh resets it to 1 and a non-empty page advances it.
 * Tapping a row opens the details screen with that row's Id.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.ui.PushDetailsActivity
import com.evlenix.fulidashi.mvp.ui.adapter.PushRecordAdapter2
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.utils.SPUtils

import kotlinx.android.synthetic.main.activity_push_record.*
import kotlinx.android.synthetic.main.view_recharge_record_empty.view.*

import retrofit2.Call

class PushRecordActivity : BasicActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_push_record
    }

    override fun initView() {

        tv_center_title.text = "我的消息"

        initAdapter()
        initRefreshAndLoadLayout()
        downData(true)
    }

    private lateinit var adapter: PushRecordAdapter2
    private fun initAdapter() {
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        rv_list.layoutManager = LinearLayoutManager(this)
        adapter = PushRecordAdapter2()
        adapter.closeLoadAnimation()
        rv_list.adapter = adapter

        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.view_recharge_record_empty, null, false)
        emptyView.empty_tv.text = "暂无消息记录"
        adapter.emptyView = emptyView
        // Rows are maps; a null item ends the click, and the Id is converted by TextUtil and
        // passed as "article_id".
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter?.getItem(i) as Map<String, Any>? ?: return@setOnItemClickListener
            val textToString = TextUtil.getTextToString(item["Id"])
            val intent = Intent(this, PushDetailsActivity::class.java)
            intent.putExtra("article_id", textToString)
            startActivity(intent)
        }
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
    }

    private fun initRefreshAndLoadLayout() {
        swipeLayout.setOnRefreshListener {
            // When offline the refresh stops at once and leaves the list and the page counter
            // unchanged.
            if (!SmileNetWork.isConnected(this)) {
                adapter.setEnableLoadMore(true)
                swipeLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            // The page is reset before downData so the refresh asks for page 1 again.
            mNextRequestPage = 1
            adapter.clearDateTimes()
            downData(true)
        }

        adapter.setOnLoadMoreListener({ downData(false) }, rv_list)
    }

    /**
     * Page number for the next request; it only moves forward after a page that returned items.
     */
    var mNextRequestPage = 1
    private fun downData(isRefresh: Boolean) {

        // The user id is read again on every request.
        val string = SPUtils.getInstance(this).sp.getString("userid", "")

        RetrofitGenerator.createMapService(ApiService::class.java)
            .fetchPushRecord(string, mNextRequestPage, 20)
            .enqueue(object : SimpleCallback<Map<String, Any>>(this) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    if (isSuccess) {
                        // A missing "value" counts as an empty page; any other value is cast to a
                        // list of maps.
                        val arrayList = if (contentMap["value"] == null) ArrayList<Map<String, Any>>()
                        else contentMap["value"] as MutableList<Map<String, Any>>
                        // An empty page leaves the counter as it is, so the next request asks for
                        // the same page.
                        if (arrayList.isNotEmpty()) mNextRequestPage++
                        setData(isRefresh, arrayList)
                    } else loadFail(isRefresh)
                }

                override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                    super.onFailure(call, t)
                    loadFail(isRefresh)
                }
            })
    }

    /**
     * A refresh replaces the list; a load-more appends. A page shorter than 20 (say 12 rows) ends
     * loading, while a full page of 20 lets the next scroll ask for the following page.
     */
    private fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
            adapter.setNewData(contentList)
        } else {
            if (contentList.isNotEmpty()) adapter.addData(contentList)
        }
        // This must match the page size of 20 passed to fetchPushRecord, or the end of the list is
        // detected wrongly.
        val pageSize = 20
        if (contentList.size < pageSize) {
            adapter.loadMoreEnd(isRefresh)
        } else {
            adapter.loadMoreComplete()
        }
    }


    /**
     * A failed refresh only stops the spinner and keeps the old rows. A failed load-more is marked
     * as failed, and since the page did not advance, a retry asks for the same page.
     */
    private fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
        } else {
            adapter.loadMoreFail()
        }
    }
}
