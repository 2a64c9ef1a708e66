/*
 * Shows a paged list of marketing items fetched through a Retrofit service, with pull-to-refresh,
 * load-more on scroll and a loading/error overlay. initView builds the adapter and listeners, then
 * calls refresh, which resets mNextRequestPage to 1 and calls loadData; loadMore calls loadData
 * without resetting it. The loadData callback passes successful pages to setData, which advances
 * the page counter and tells the adapter whether more pages exist. Failures either mark the
 * load-more as failed or show the overlay's error state when the list is empty. Tapping an item's
 * play view opens PlayerActivity with that item's fields as extras.
 */
package com.evlenix.fulidashi

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.evlenix.fulidashi.activity.PlayerActivity
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.adapter.QifuVideoAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.model.QifuVideoModel
import com.evlenix.fulidashi.mvp.model.QifuVideoModel.ValueBean
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.SPUtils

import kotlinx.android.synthetic.main.activity_qifu.*

import retrofit2.Callback
import retrofit2.Response

class QifuActivity : BasicActivity(), LoadingOrErrorView.LoadingOrErrorViewListener,View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_qifu
    }
    private var userId: String = ""
    private val TAG = "QifuFragment"
    /**
     * Page number the next loadData call requests, starting at 1. refresh resets it to 1 and
     * setData increments it after each successful page, so after the first page of 20 it is 2.
     */
    private var mNextRequestPage = 1
    private lateinit var mAdapter: QifuVideoAdapter
    override fun initView() {
        tv_center_title!!.text = "关于启富"
        iv_back!!.setOnClickListener(this)

        userId = SPUtils.getInstance(this).sp.getString("userid", "").toString()

        val mContext: Context = this@QifuActivity
        //设置下拉刷新圆圈动画的颜色
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        rv_list.layoutManager = LinearLayoutManager(mContext)
        progress.setLoadingOrErrorViewListener(this)
        progress.showLoading()

        // The adapter and listeners are set up first, since refresh and onRetry use them.
        initAdapter()
        initRefreshAndLoadLayout()
        // When offline at startup, no request is made and the overlay shows its error state;
        // onRetry is the way back into refresh.
        if (!SmileNetWork.isConnected(mContext)) {
            progress.visibility = View.VISIBLE
            progress.showError()
        } else {
            refresh()
        }
    }

    private fun initAdapter() {
        mAdapter = QifuVideoAdapter()
        mAdapter.closeLoadAnimation()
        rv_list.adapter = mAdapter
        // Inflated without a parent and handed to the adapter as its empty view, shown when the
        // list holds no items.
        val emptyView = LayoutInflater.from(this@QifuActivity).inflate(
            R.layout.emptyview_note_details_comment, null as ViewGroup?, false
        )
        val tvEmptyContent = emptyView.findViewById<TextView>(R.id.tv_empty_content)
        tvEmptyContent.text = "暂无课程，敬请期待"
        mAdapter.setEmptyView(emptyView)
    }

    private fun initRefreshAndLoadLayout() {
        swipeLayout.setOnRefreshListener { this@QifuActivity.refresh() }
        // Fires when rv_list scrolls to its end and requests whatever page mNextRequestPage
        // currently holds.
        mAdapter.setOnLoadMoreListener({ this@QifuActivity.loadMore() }, rv_list)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val list = adapter.data
            if (list.size == 0) {
                return@setOnItemChildClickListener
            }

            if (view.id == R.id.tv_play) {
                // The cast assumes every adapter item is a ValueBean, which holds because setData
                // only supplies ValueBean lists.
                val bean = list[position] as ValueBean
                val intent = Intent(this@QifuActivity, PlayerActivity::class.java)
                intent.putExtra("video_url", bean.appUrl)
                intent.putExtra("video_title", bean.videoTitle)
                intent.putExtra("video_id", bean.id)
                intent.putExtra("video_post_url", "GetMarketingContent")
                intent.putExtra("video_type", 2)
                // The image address is built by prefixing a fixed host to the item's relative img
                // value.
                intent.putExtra("video_img", "http://www.videohost.example/" + bean.img)

               startActivity(intent)
            }
        }
    }

    fun refresh() {
        // While offline, only the spinner is stopped. The overlay switches to error only if it is
        // still visible, meaning no successful page has hidden it yet.
        if (!SmileNetWork.isConnected(this)) {
            mAdapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
            if (progress.visibility == View.VISIBLE) {
                progress.showError()
            }
            return
        }
        mNextRequestPage = 1
        loadData(true)
    }

    private fun loadMore() {
        loadData(false)
    }

    private fun loadData(isRefresh: Boolean) {
        // Captured at request time so the callback can drop stale load-more replies. For example,
        // if a refresh resets the counter to 1 while page 3 is in flight, requestPage 3 no longer
        // equals 1 and that reply is ignored.
        val requestPage = mNextRequestPage
        val call = RetrofitGenerator.createService(ApiService::class.java).getMarketingList(
            mNextRequestPage, 20
        )
        call.enqueue(object : Callback<QifuVideoModel> {
            override fun onResponse(
                call: retrofit2.Call<QifuVideoModel>,
                response: Response<QifuVideoModel>
            ) {
                if (!isRefresh && requestPage != mNextRequestPage) return
                if (response.isSuccessful) {

                    val videoModel = response.body() ?: return

                    //如果状态不为success,则退出
                    if (!videoModel.isSuccess) {
                        swipeLayout.isRefreshing = false
                        if (!isRefresh) {
                            mAdapter.loadMoreFail()
                        } else if (mAdapter.data.size == 0) {
                            progress.visibility = View.VISIBLE
                            progress.showError()
                        }
                        return
                    }
                    progress.visibility = View.GONE
                    val list = videoModel.value ?: ArrayList()

                    // The decision uses the page counter, not isRefresh, so any reply for page 1
                    // replaces the list and re-enables load-more.
                    val refresh = mNextRequestPage == 1
                    setData(refresh, list)

                    if (refresh) {
                        mAdapter.setEnableLoadMore(true)
                        swipeLayout.isRefreshing = false
                    }

                } else {
                    Log.d(TAG, "onResponse: err ${response.code()} | ${response.message()}")
                    if (!isRefresh) {
                        mAdapter.loadMoreFail()
                    }

                    //取消刷新动画。
                    swipeLayout.isRefreshing = false
                    // The error overlay appears only when there is nothing in the list to fall
                    // back on.
                    if (mAdapter.data.size == 0) {
                        progress.visibility = View.VISIBLE
                        progress.showError()
                    }
                }
            }

            // Reached on transport or conversion errors, where no HTTP response is available.
            override fun onFailure(call: retrofit2.Call<QifuVideoModel>, t: Throwable) {
                Log.d(TAG, "onFailure: ${t.message}")
                if (isRefresh) {
                    mAdapter.setEnableLoadMore(true)
                    //取消刷新动画。
                    swipeLayout.isRefreshing = false
                    if (mAdapter.data.size == 0) {
                        progress.visibility = View.VISIBLE
                        progress.showError()
                    }
                } else {
                    mAdapter.loadMoreFail()
                }
                swipeLayout.isRefreshing = false
            }
        })
    }

    private fun setData(isRefresh: Boolean, data: List<ValueBean>) {
        // The counter advances even when the page came back empty.
        mNextRequestPage++
        val size = data.size
        if (isRefresh) {
            mAdapter.setNewData(data)
        } else {
            if (size > 0) {
                mAdapter.addData(data)
            }
        }
        // A page shorter than the 20 items requested in loadData counts as the last one. For
        // example, a refresh returning 7 items calls loadMoreEnd(true), while a third page of 5
        // calls loadMoreEnd(false).
        if (size < 20) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * When offline, the overlay shows loading and then switches back to error after 500 ms, so a
     * retry tap gets a visible response without making a request.
     */
    override fun onRetry() {
        if (!SmileNetWork.isConnected(this)) {
            progress.showLoading()
            mAdapter.setEnableLoadMore(true)
            swipeLayout.isRefreshing = false
            Handler().postDelayed({
                progress.showError()
            }, 500)

            return
        }
        refresh()
    }

    override fun onClick(v: View?) {
        // The back icon is the only view registered with this listener.
        if(v == iv_back)
            finish()
    }
}
