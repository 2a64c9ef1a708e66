/*
 * Shows a paged list of course videos in a pull-to-refresh RecyclerView, fetched twenty at a time
 * from the API service. initView wires the views and adapter, then starts the first refresh.
 * Pulling down resets to page one, while the adapter's load-more callback fetches the next page.
 * Both paths go through loadData, whose callback hands results to setData. mNextRequestPage is the
 * state they share: setData advances it after every successful reply, and it decides whether
 * results replace or extend the list.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.kotlin.adapter.QualityCourseAdapter
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.model.BigShotVideoListModel
import com.evlenix.fulidashi.utils.SPUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LectureHallFragment : BasicFragment() {
    private lateinit var mRv: RecyclerView
    private lateinit var mSwipeLayout: SwipeRefreshLayout
    private lateinit var mAdapter: QualityCourseAdapter
    private lateinit var service: ApiService
    private val TAG = "QualityCourseFragment"
    /**
     * Next page to request, starting at one; refresh resets it and setData increments it after
     * each successful reply.
     */
    private var mNextRequestPage = 1
    private val BANNER_ID = "60a1c955-647c-440c-9c60-645a78ee77d4"

    val CATEGORY_KEY = "CATEGORY_KEY"
    private var type: Int = 0
    var CATEGORY_NOTE: Int = 0
        private set
    val CATEGORY_NOTE_ID_KEY = "CATEGORY_NOTE_ID_KEY"
    val CATEGORY_ASK_STOCK: Int = 1
    val CATEGORY_CLASS: Int = 2
    private var noteId = "2c8c6dc5-abc7-435c-ba82-9ab041b7a06e"

    private var userId = ""
    override fun getLayout() = R.layout.fragment_quality_course

    override fun initView(view: View) {
        userId = SPUtils.getInstance(activity).sp.getString("userid", "").toString()
        service = RetrofitGenerator.createService(ApiService::class.java)
        mRv = view.findViewById(R.id.rv_list)
        mSwipeLayout = view.findViewById(R.id.swipeLayout)
        mSwipeLayout.setColorSchemeColors(Color.rgb(0x2F, 0xDF, 0xBD))
        mRv.layoutManager = LinearLayoutManager(activity)
        // The adapter must exist before initRefreshAndLoadLayout attaches the load-more listener
        // to it, and refresh comes last so its callback finds every lateinit view already set.
        initAdapter()
        initRefreshAndLoadLayout()
        refresh()

    }

    private fun initAdapter() {
        mAdapter = QualityCourseAdapter()
        mAdapter.apply {
            closeLoadAnimation()
            mRv.adapter = this
            val inflate = LayoutInflater.from(activity).inflate(R.layout.emptyview_note_details_comment, null, false);
            inflate.findViewById<TextView>(R.id.tv_tips).text = "暂无课程，敬请期待"
            setEmptyView(inflate)
        }
    }

    private fun initRefreshAndLoadLayout() {
        mSwipeLayout.setOnRefreshListener { refresh() }
        mAdapter.setOnLoadMoreListener({ loadMore() }, mRv)
    }

    /**
     * Also asks the parent to reload its banner, so this fragment must be hosted inside a
     * CourseFragment or the cast throws.
     */
    fun refresh() {
        mNextRequestPage = 1
        loadData(true)
        (parentFragment as CourseFragment).fetchBanner()
    }

    private fun loadMore() = loadData(false)

    private fun loadData(isRefresh: Boolean) {
        // Snapshot of the page this call asks for. A load-more reply is dropped below if a refresh
        // has reset the counter since the request went out.
        val requestPage = mNextRequestPage
        service.fetchJgtList(mNextRequestPage, 20).enqueue(object : Callback<BigShotVideoListModel> {
            override fun onResponse(call: Call<BigShotVideoListModel>, response: Response<BigShotVideoListModel>) {
                if (!isRefresh && requestPage != mNextRequestPage) return
                if (response.isSuccessful) {
                    val body = response.body() ?: return
                    val datas: List<BigShotVideoListModel.ValueBean> = body.value
                    // setData advances the page counter, so remember whether this was the first page
                    val isFirstPage = mNextRequestPage == 1
                    setData(isFirstPage, datas)
                    if (isFirstPage) {
                        mAdapter.setEnableLoadMore(true)
                        mSwipeLayout.isRefreshing = false
                    }
                } else {
                    Log.d(TAG, "onResponse: err ${response.code()} | ${response.message()}")
                    mSwipeLayout.isRefreshing = false
                    // Only a load-more puts its footer into the failed state; a refresh just stops
                    // the spinner.
                    if (!isRefresh) mAdapter.loadMoreFail()
                }
            }

            override fun onFailure(call: Call<BigShotVideoListModel>, t: Throwable) {
                Log.d(TAG, "onFailure: ${t.message}")
                // A failed refresh re-enables load-more and stops the spinner; a failed load-more
                // marks the footer as failed instead.
                if (isRefresh) {
                    mAdapter.setEnableLoadMore(true)
                    mSwipeLayout.isRefreshing = false
                } else {
                    mAdapter.loadMoreFail()
                }
            }
        })
    }

    /**
     * Example: page 1 returns 20 items, so the counter becomes 2, the list is replaced and
     * loadMoreComplete allows another page. Page 2 then returns 7, so the counter becomes 3, the
     * items are appended and, being under 20, loadMoreEnd stops further paging.
     */
    private fun setData(isRefresh: Boolean, data: List<BigShotVideoListModel.ValueBean>?) {
        mNextRequestPage++
        val size = data?.size ?: 0
        if (isRefresh) {
            mAdapter.setNewData(data)
        } else if (size > 0) {
            data?.let { mAdapter.addData(it) }
        }
        // Fewer items than the page size of 20 requested in loadData means no more pages; a null
        // list counts as zero items.
        if (size < 20) {
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

}
