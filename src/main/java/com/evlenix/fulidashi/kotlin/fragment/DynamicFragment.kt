/*
 * Shows a paged list of videos in a swipe-to-refresh RecyclerView, with a loading and error
 * overlay, and opens PlayerActivity when an item's play control is tapped. initView must run
 * first: it stores the root view and builds the adapter, which every other method reads. Then
 * refresh and load-more both go through loadData, which requests 20 items for the page held in
 * mNextRequestPage. The Retrofit callback either hands the items to setData, which advances that
 * counter, or resets the spinner, footer and overlay on failure.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.PlayerActivity
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.kotlin.adapter.QifuVideoAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.model.QifuVideoModel
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.SPUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registers itself as the overlay's listener in initView, so the overlay's retry action arrives at
 * onRetry.
 */
class DynamicFragment : BasicFragment(), LoadingOrErrorView.LoadingOrErrorViewListener {

    private val TAG: String = "QifuFragment"

    private lateinit var mAdapter: QifuVideoAdapter
    /**
     * Next page to request, starting at 1. refresh resets it to 1 and setData adds one for each
     * accepted page, so after a refresh plus one load-more it is 3.
     */
    private var mNextRequestPage = 1
    private var userId = ""

    override fun getLayout(): Int {
        return R.layout.fragment_dynamic
    }

    /**
     * Assigned in initView; reaching refresh, loadData or onRetry before that throws
     * UninitializedPropertyAccessException, because every view lookup goes through it.
     */
    private lateinit var mView: View

    override fun initView(view: View) {
        mView = view
        userId = SPUtils.getInstance(activity).sp.getString("userid", "").toString()
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(Color.rgb(47, 223, 189))
        mView.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)

        mView.findViewById<LoadingOrErrorView>(R.id.progress).setLoadingOrErrorViewListener(this)
        mView.findViewById<LoadingOrErrorView>(R.id.progress).showLoading()
        // The adapter and listeners are set up first, since refresh and onRetry use them.
        initAdapter()
        initRefreshAndLoadLayout()
        // When offline at start no request is made; the overlay stays on its error state until
        // onRetry or a swipe refresh.
        if (SmileNetWork.isConnected(activity)) {
            refresh()
        } else {
            mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.VISIBLE
            mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
        }
    }

    private fun initAdapter() {
        mAdapter = QifuVideoAdapter()
        mAdapter.closeLoadAnimation()
        mView.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // This view is shown by the adapter in place of rows whenever its data list is empty.
        val noDataEmptyView = LayoutInflater.from(activity).inflate(R.layout.emptyview_note_details_comment, null, false)
        noDataEmptyView.findViewById<TextView>(R.id.tv_tips).text = "暂无课程，敬请期待"
        mAdapter.setEmptyView(noDataEmptyView)
    }

    private fun initRefreshAndLoadLayout() {
        //刷新监听
        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener { refresh() }
        //上拉加载监听
        mAdapter.setOnLoadMoreListener({ loadMore() }, mView.findViewById<RecyclerView>(R.id.rv_list))
        //item子控件点击
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val list = adapter!!.data
            //数据源为空时return
            if (list.size == 0) {
                return@setOnItemChildClickListener
            }
            //播放视频
            if (view.id == R.id.tv_play) {
                // i is the adapter position of the tapped row, and the cast expects each row to be
                // a ValueBean.
                val bean = list[i] as QifuVideoModel.ValueBean
                val intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra("video_url", bean.appUrl)
                intent.putExtra("video_title", bean.videoTitle)
                // 合集——活动页，视频传id即可
                intent.putExtra("video_id", bean.id)
                // These two extras and the image host are the same for every row; only URL, title,
                // id and image path come from the bean.
                intent.putExtra("video_post_url", "GetMarketingContent")
                intent.putExtra("video_type", 2)
                intent.putExtra("video_img", "http://www.videohost.example/" + bean.img)
                startActivity(intent)
            }
        }
    }

    /**
     * Offline, this only stops the spinner and re-enables load-more. It switches to the error
     * state only if the overlay is still visible, meaning no list has replaced it yet.
     */
    fun refresh() {
        if (!SmileNetWork.isConnected(activity)) {
            mAdapter.setEnableLoadMore(true)
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            if (mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility == View.VISIBLE) {
                mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
            }
            return
        }
        mNextRequestPage = 1
//        开始loading网络数据
        loadData(true)
    }


    private fun loadMore() {
        loadData(false)
    }

    private fun loadData(isRefresh: Boolean) {
        // The page is captured before the async call so the callback can tell whether the counter
        // moved while the request was in flight.
        val requestPage = mNextRequestPage
        // The page size of 20 matches the threshold setData uses to decide whether more pages
        // exist.
        val request = RetrofitGenerator.createService(ApiService::class.java).getMarketingList(requestPage, 20)
        request.enqueue(object : Callback<QifuVideoModel> {
            override fun onResponse(call: Call<QifuVideoModel>, response: Response<QifuVideoModel>) {
                val isSuccess = response.isSuccessful
                if (isSuccess) {
                    val model = response.body()
                    // A successful HTTP response with no body, or a body that reports failure,
                    // stops the spinner, fails the load-more footer and shows the error view when
                    // nothing is listed yet.
                    if (model == null || !model.isSuccess) {// 请求未成功，停止刷新
                        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                        // A failed refresh leaves the load-more footer alone; only a failed
                        // load-more marks it failed so it can be retried.
                        if (!isRefresh) {
                            mAdapter.loadMoreFail()
                        }
                        if (mAdapter.data.size == 0) {
                            mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.VISIBLE
                            mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
                        }
                        return
                    }
                    //加载成功，隐藏loading
                    mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.GONE
                    var atherRecommendationBeen: MutableList<QifuVideoModel.ValueBean>? = model.value
                    if (atherRecommendationBeen == null) {
                        atherRecommendationBeen = ArrayList()
                    }
                    // Refresh-vs-append is decided from the page counter, not the isRefresh
                    // argument: page 1 replaces the list. This read must come before setData,
                    // which increments the counter. A load-more page that no longer matches the
                    // counter was overtaken by a refresh and is dropped.
                    if (!isRefresh && requestPage != mNextRequestPage) {
                        return
                    }
                    // Example: a refresh sets the counter to 1, so page 1 is requested and
                    // isRefreshKt is true. A following load-more sees 2 and appends.
                    val currentPage = mNextRequestPage
                    val isRefreshKt = currentPage == 1
                    setData(isRefreshKt, atherRecommendationBeen)
                    if (isRefreshKt) {
                        mAdapter.setEnableLoadMore(true)
                        mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                    }
                } else {
                    // This branch handles non-2xx HTTP statuses and repeats the cleanup of the
                    // empty-body case.
                    Log.d(TAG, "onResponse: err " + response.code() + " | " + response.message())
                    mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                    if (!isRefresh) {
                        mAdapter.loadMoreFail()
                    }
                    if (mAdapter.data.size == 0) {
                        mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.VISIBLE
                        mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
                    }
                }
            }

            // Network or parsing failures land here rather than in onResponse.
            override fun onFailure(call: Call<QifuVideoModel>, t: Throwable) {
                Log.d(TAG, "onFailure: " + t.message)
                if (isRefresh) {
                    mAdapter.setEnableLoadMore(true)
                    mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                    if (mAdapter.data.size == 0) {
                        mView.findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.VISIBLE
                        mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
                    }
                } else {
                    mAdapter.loadMoreFail()
                }
                // The spinner is stopped again after either branch, so a failed load-more also
                // ends any refresh spinner still running.
                mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            }
        })
    }

    /**
     * The counter is advanced before the list is touched, so the next loadMore asks for the
     * following page. Example: a refresh returning 20 items leaves the counter at 2 and calls
     * loadMoreComplete. A load-more returning 5 then leaves it at 3 and calls loadMoreEnd(false).
     */
    private fun setData(isRefresh: Boolean, data: List<QifuVideoModel.ValueBean>) {
        mNextRequestPage++
        val size = data.size
        if (isRefresh) {
            mAdapter.setNewData(data)
        } else {
            // An empty load-more page adds nothing, but it still advances the counter and ends
            // loading because 0 is below 20.
            if (size > 0) {
                mAdapter.addData(data)
            }
        }
        if (size < 20) {
//            第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * 重试  待LoadingOrErrorView重写的方法
     */
    override fun onRetry() {
        // Offline, retry briefly shows the loading state and then returns to the error 500 ms
        // later, so each tap gives visible feedback without a request.
        if (!SmileNetWork.isConnected(activity)) {
            mView.findViewById<LoadingOrErrorView>(R.id.progress).showLoading()
            mAdapter.setEnableLoadMore(true)
            mView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            // The no-argument Handler binds to the calling thread's looper, which is the UI thread
            // when retry comes from the overlay.
            Handler().postDelayed({
                mView.findViewById<LoadingOrErrorView>(R.id.progress).showError()
            }, 500)
            return
        } else
            refresh()
    }
}
