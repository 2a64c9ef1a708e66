/*
 * Shows a paged list of transaction details for the product id passed in the intent. initView sets
 * up the adapter, pull-to-refresh and load-more, and then loads the first page. downData sends the
 * product id, page index, page size 20 and user id. A non-empty reply advances the page counter,
 * and setData then either replaces or appends the rows. Failures go through loadFail, which either
 * stops the refresh spinner or marks the load-more as failed.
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
import com.evlenix.fulidashi.kotlin.adapter.TransactionDetailsAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.utils.SPUtils
import retrofit2.Call

/**
 * 交易详情
 */
class TransactionDetailsActivity : BasicActivity() {
    private lateinit var adapter: TransactionDetailsAdapter
    /**
     * The next page to request, counting from 1. It advances only after a non-empty page arrives
     * and is reset to 1 by pull-to-refresh.
     */
    private var mNextRequestPage=1
    private var productId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_transaction_details
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_center_title).setText("交易详情")
        // A missing "id" extra becomes an empty string, which is still sent as
        // PositionInformationID.
        productId = intent.getStringExtra("id") ?: ""
        initAdapter()
        initRefreshAndLoadLayout()
        downData(true)
    }

    private fun initAdapter() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(Color.rgb(47, 223, 189))
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this@TransactionDetailsActivity)
        adapter = TransactionDetailsAdapter()
        adapter.closeLoadAnimation()
        this.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // This view is shown by the adapter when the list has no rows.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_recharge_record_empty, null, false)
        emptyView.findViewById<TextView>(R.id.empty_tv).text="暂无交易详情"
        adapter.setEmptyView(emptyView)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun initRefreshAndLoadLayout() {
        this.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            // When offline, the refresh is cancelled at once: the spinner stops, load-more is
            // re-enabled and the page counter is left unchanged.
            if (!SmileNetWork.isConnected(this)) {
                adapter.setEnableLoadMore(true)
                this.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                return@setOnRefreshListener
            }
            mNextRequestPage = 1
            downData(true)
        }
        // Load-more requests the current mNextRequestPage without resetting it, and its result is
        // appended.
        adapter.setOnLoadMoreListener({ downData(false) }, this.findViewById<RecyclerView>(R.id.rv_list))
    }

    private fun downData(refresh:Boolean){
        val userId = SPUtils.getInstance(this).sp.getString("userid", "")
        val map = hashMapOf<String, Any?>()
        map["PositionInformationID"] = productId
        map["CurrentPageIndex"] = mNextRequestPage
        // UserID is added only when the preference lookup returns non-null. Because the default is
        // "", it is normally present.
        userId?.let {
            map["UserID"] = it
        }
        // Sent as the string "20". This matches the row threshold of 20 in setData.
        map["PageSize"] = "20"
        val service = RetrofitGenerator.createMapService(ApiService::class.java)
        service.getTransactionInformationList1(map).enqueue(object : SimpleCallback<Map<String, Any>>(this) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                if (isSuccess) {
                    val value = contentMap["value"]
                    val contentList = if (value != null) {
                        value as MutableList<Map<String, Any>>
                    } else {
                        mutableListOf()
                    }
                    // An empty page leaves the counter unchanged, so a later load asks for the
                    // same page again.
                    if (contentList.isNotEmpty()) {
                        mNextRequestPage++
                    }
                    setData(refresh, contentList)
                } else {
                    loadFail(refresh)
                }
            }

            // On a transport failure, the base handling runs first, followed by the same UI
            // recovery used for an unsuccessful reply.
            override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                super.onFailure(call, t)
                loadFail(refresh)
            }
        })
    }

    private fun setData(refresh: Boolean, contentList:List<Map<String, Any>>){
        // A refresh replaces all rows and re-enables load-more. A load-more page is appended only
        // when it has rows.
        if (refresh) {
            adapter.setEnableLoadMore(true)
            this.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            adapter.setNewData(contentList)
        } else {
            if (contentList.isNotEmpty()) {
                adapter.addData(contentList)
            }
        }

        // A full page of 20 calls loadMoreComplete, so loading can continue. A shorter page, for
        // example 7 rows, calls loadMoreEnd to stop further loading.
        if (contentList.size < 20) {
            adapter.loadMoreEnd(refresh)
        } else {
            adapter.loadMoreComplete()
        }
    }

    private fun loadFail(refresh: Boolean) {
        // A failed refresh only stops the spinner and keeps the existing rows. A failed load-more
        // marks the load-more footer as failed.
        if (refresh) {
            adapter.setEnableLoadMore(true)
            this.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        } else {
            adapter.loadMoreFail()
        }
    }
}
