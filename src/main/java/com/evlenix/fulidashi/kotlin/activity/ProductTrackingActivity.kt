/*
 * Shows the signed-in user's product-tracking entries as a paged list, with pull-to-refresh and
 * load-more, and opens a detail screen when an entry is tapped. initView sets up the adapter, then
 * the refresh and load-more listeners, then fetches the first page. downData sends the user id and
 * mNextRequestPage to the service, takes the "value" list from the reply and passes it to setData;
 * a failed call goes to loadFail instead. mNextRequestPage is shared by the refresh path, which
 * resets it to 1, and the load-more path, which keeps counting up.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.ui.adapter.ProductTrackingAdapter
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.utils.SPUtils
import kotlinx.android.synthetic.main.activity_product_tracking.*
import retrofit2.Call

class ProductTrackingActivity : BasicActivity() {
    /**
     * 下一个请求页
     */
    var mNextRequestPage = 1
    /**
     * Assigned in initAdapter, which must run before initRefreshAndLoadLayout because the
     * load-more listener is attached to this adapter.
     */
    private lateinit var adapter: ProductTrackingAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_product_tracking
    }

    override fun initView() {
        tv_center_title!!.text = "产品跟踪"
        initAdapter()
        initRefreshAndLoadLayout()
        // true makes the first page replace the list and stop the refresh spinner.
        downData(true)
    }

    private fun initAdapter() {
        swipeLayout!!.setColorSchemeColors(Color.rgb(47, 223, 189)) // 设置进度条颜色
        rv_list!!.layoutManager =
            LinearLayoutManager(this) // 设置RecyclerView 布局管理器为垂直布局
        adapter = ProductTrackingAdapter() // 获得适配器实例
        adapter.closeLoadAnimation() //关闭动画
        rv_list!!.adapter = adapter // 把适配器添加到RecyclerView
        //暂无数据占位图
        val empty_view = LayoutInflater.from(this).inflate(
            R.layout
                .view_recharge_record_empty, null, false
        )
        val empty_tv =
            empty_view.findViewById<TextView>(R.id.empty_tv)
        empty_tv.text = "暂无产品跟踪"
        // The adapter shows this view whenever it holds no rows.
        adapter.emptyView = empty_view

        //item点击跳转详情
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (adapter == null) return@OnItemClickListener
                // Each row is one map from the reply; its "Id" becomes the "article_id" extra of
                // the detail screen.
                val map = adapter.getItem(position) as Map<*, *>? ?: return@OnItemClickListener
                val articleId = TextUtil.getTextToString(map["Id"])
                val intent = Intent(this@ProductTrackingActivity, ProductTrackingDetailsActivity::class.java)
                intent.putExtra("article_id", articleId)
                startActivity(intent)
            }
    }

    override fun setListener() {
        iv_back!!.setOnClickListener { finish() }
    }

    /**
     * 初始化下拉刷新和上拉加载
     */
    private fun initRefreshAndLoadLayout() {
        //下拉刷新
        swipeLayout!!.setOnRefreshListener {
            // When offline, no request is made and the page index stays the same; the spinner is
            // stopped and load-more is turned back on.
            if (!SmileNetWork.isConnected(
                    this
                )
            ) {
                adapter.setEnableLoadMore(true)
                swipeLayout!!.isRefreshing = false
                return@setOnRefreshListener
            }
            // Reset before the request so that a refresh always asks for page 1.
            mNextRequestPage = 1
            downData(true)
        }

        //上拉加载
        adapter.setOnLoadMoreListener({
            // false appends the reply to the rows already shown, using the current page index.
            downData(false)
        }, rv_list)
    }

    private fun downData(isRefresh: Boolean) {
        // Read with an empty-string default; the null check is needed because getString is typed
        // to return a nullable value.
        val userid = SPUtils.getInstance(this).sp.getString("userid", "")
        val params: MutableMap<String, Any> = HashMap()
        if (userid != null) {
            params["UserID"] = userid
        }
        params["CurrentPageIndex"] = mNextRequestPage
        // Must match the 20-row threshold in setData, which treats any shorter page as the last
        // one.
        params["PageSize"] = "20"
        val call: Call<Map<String, Any>>
        call = RetrofitGenerator.createMapService(ApiService::class.java).getProductTrackingList(params)
        call.enqueue(object : SimpleCallback<Map<String, Any>>(this) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                // isSuccess comes from SimpleCallback; when it is false, the reply is handled like
                // a failed call.
                if (isSuccess) {
                    var contentList: MutableList<Map<String, Any?>>
                    contentList = if (contentMap["value"] != null) {
                        contentMap["value"] as MutableList<Map<String, Any?>>
                    } else {
                        ArrayList()
                    }
                    // An empty page does not move the index, so the next load-more asks for the
                    // same page again.
                    if (!contentList.isEmpty()) {
                        ++mNextRequestPage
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
     * A refresh replaces all rows and stops the spinner, and a load-more appends. For example, a
     * refresh that returns 7 rows calls loadMoreEnd(true), while a load-more that returns 20 calls
     * loadMoreComplete so more can be loaded.
     */
    fun setData(isRefresh: Boolean, contentList: List<Map<String, Any?>>) {
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout!!.isRefreshing = false
            adapter.setNewData(contentList)
        } else {
            //追加数据
            if (!contentList.isEmpty()) {
                adapter.addData(contentList)
            }
        }
        if (contentList.size < 20) {
            adapter.loadMoreEnd(isRefresh)
        } else {
            adapter.loadMoreComplete()
        }
    }

    /**
     * A failed refresh only stops the spinner and leaves the old rows in place. A failed load-more
     * marks the footer as failed, and mNextRequestPage stays the same so the same page is asked
     * for again.
     */
    fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout!!.isRefreshing = false
        } else {
            adapter.loadMoreFail() //加载更多失败
        }
    }
}
