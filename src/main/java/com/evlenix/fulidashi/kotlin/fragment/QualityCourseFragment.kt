/*
 * Shows a paged list of course videos in a swipe-to-refresh RecyclerView. initView reads the
 * stored user id, builds the API service, wires the adapter with its empty view and listeners,
 * then calls refresh. refresh resets the page counter to 1, requests the first page and asks the
 * parent CourseFragment to fetch its banner, while the adapter's load-more listener requests later
 * pages. Each accepted response goes through setData, which advances mNextRequestPage and tells
 * the adapter whether more pages remain, using a page size of 20.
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

class QualityCourseFragment : BasicFragment() {
    val CATEGORY_KEY = "CATEGORY_KEY"
    val CATEGORY_NOTE_ID_KEY = "CATEGORY_NOTE_ID_KEY"
    val CATEGORY_NOTE = 0
    val CATEGORY_ASK_STOCK = 1
    val CATEGORY_CLASS = 2

    /**
     * Sent as the list id in every fetchVideoList call; nothing in this class reassigns it.
     */
    private var noteId = "2c8c6dc5-abc7-435c-ba82-9ab041b7a06e"
    private var type = 0
    private var userId = ""

    private lateinit var service: ApiService
    private lateinit var mAdapter: QualityCourseAdapter
    private lateinit var mRv: RecyclerView
    private lateinit var mSwipeLayout: SwipeRefreshLayout

    private val TAG = "QualityCourseFragment"
    /**
     * Page number of the next request: refresh sets it to 1, and setData raises it once per
     * accepted response, so it is 2 after the first page arrives.
     */
    private var mNextRequestPage = 1
    private val BANNER_ID = "60a1c955-647c-440c-9c60-645a78ee77d4"

    override fun getLayout(): Int {
        return R.layout.fragment_quality_course
    }

    override fun initView(view: View) {
        userId = SPUtils.getInstance(activity).sp.getString("userid", "").toString()
        service = RetrofitGenerator.createService(ApiService::class.java)

        mRv = view.findViewById(R.id.rv_list)
        mSwipeLayout = view.findViewById(R.id.swipeLayout)

        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        mRv.layoutManager = LinearLayoutManager(activity)
        initAdapter()
        initRefreshAndLoadLayout()

        refresh()
    }

    private fun initAdapter() {
        mAdapter = QualityCourseAdapter()
        mAdapter.closeLoadAnimation()
        mRv.adapter = mAdapter
        val emptyView = LayoutInflater.from(activity)
            .inflate(R.layout.emptyview_note_details_comment, null, false)
        val textView = emptyView.findViewById<TextView>(R.id.note_details_text)
        textView.text = "暂无课程，敬请期待"
        mAdapter.setEmptyView(emptyView)
    }

    private fun initRefreshAndLoadLayout() {
        mSwipeLayout.setOnRefreshListener { refresh() }
        mAdapter.setOnLoadMoreListener({ loadMore() }, mRv)
    }

    /**
     * Needs a parent fragment of type CourseFragment: it throws NullPointerException when there is
     * no parent, and the cast throws ClassCastException for any other parent type.
     */
    fun refresh() {
        mNextRequestPage = 1
        loadData(true)
        val parent = parentFragment
        if (parent == null) {
            throw NullPointerException("null cannot be cast to non-null type com.evlenix.fulidashi.kotlin.fragment.CourseFragment")
        } else {
            val fragment = parent as CourseFragment
            fragment.fetchBanner()
        }
    }

    private fun loadMore() {
        loadData(false)
    }

    private fun loadData(isRefresh: Boolean) {
        // Captures the page this call asked for, so a late load-more reply can be recognised. For
        // example, if a load-more for page 3 is in flight and refresh resets the counter to 1,
        // that reply no longer matches and is dropped.
        val requestPage = mNextRequestPage
        service.fetchVideoList(noteId, mNextRequestPage, 20)
            .enqueue(object : Callback<BigShotVideoListModel> {
                override fun onResponse(
                    call: Call<BigShotVideoListModel>,
                    response: Response<BigShotVideoListModel>
                ) {
                    // Refresh replies are never dropped here, so the first page always replaces
                    // the list.
                    if (!isRefresh && requestPage != mNextRequestPage) return
                    if (response.isSuccessful) {
                        val model = response.body() ?: return
                        val data: List<BigShotVideoListModel.ValueBean> = model.value
                        // setData advances the page counter, so remember whether this was the first page
                        val isFirstPage = mNextRequestPage == 1
                        setData(isFirstPage, data)
                        if (isFirstPage) {
                            mAdapter.setEnableLoadMore(true)
                            mSwipeLayout.isRefreshing = false
                        }
                    } else {
                        Log.d(
                            TAG,
                            "onResponse: err ${response.code()} | ${response.message()}"
                        )
                        // On an HTTP error only the spinner is stopped; the adapter's load-more
                        // state is left unchanged.
                        mSwipeLayout.isRefreshing = false
                    }
                }

                override fun onFailure(call: Call<BigShotVideoListModel>, t: Throwable) {
                    Log.d(TAG, "onFailure: ${t.message}")
                    // A failed refresh re-enables load-more and stops the spinner, while a failed
                    // load-more puts the adapter into its failure state.
                    if (isRefresh) {
                        mAdapter.setEnableLoadMore(true)
                        mSwipeLayout.isRefreshing = false;
                    } else {
                        mAdapter.loadMoreFail()
                    }
                }
            })
    }

    private fun setData(
        isRefresh: Boolean,
        data: List<BigShotVideoListModel.ValueBean>?
    ) {
        // Advances before the data is checked, so even an empty page moves the counter on.
        mNextRequestPage++
        val size: Int = data?.size ?: 0
        if (isRefresh) {
            mAdapter.setNewData(data)
        } else {
            // On later pages, an empty or null list adds nothing.
            if (size > 0) {
                mAdapter.addData(data!!)
            }
        }
        // A short page marks the end of the list. For example, 20 items calls loadMoreComplete so
        // another page can be requested, while 7 items calls loadMoreEnd, passing true only for
        // the first page.
        if (size < 20) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }
}
