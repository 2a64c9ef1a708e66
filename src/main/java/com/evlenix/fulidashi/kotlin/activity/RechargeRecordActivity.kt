/*
 * Shows the signed-in user's recharge history as a paged list with pull-to-refresh and load-more.
 * initView sets up the adapter and listeners, then requests the first page as a refresh. downData
 * fetches one page of 20 rows for the stored user id, and its callback passes the parsed rows to
 * setData or ends the loading state through loadFail. mNextRequestPage is shared by refresh and
 * load-more: a refresh resets it to 1 and each non-empty page advances it, so the next load-more
 * asks for the following page.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.graphics.Color
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.adapter.RechargeRecordAdapter
import com.evlenix.fulidashi.kotlin.util.CommUtil
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.utils.SPUtils
import com.evlenix.fulidashi.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_recharge_record.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RechargeRecordActivity : BasicActivity() {

    private lateinit var adapter: RechargeRecordAdapter

    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 on a connected
     * refresh, and is incremented only after a page returned rows.
     */
    private var mNextRequestPage = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_record
    }

    override fun initView() {
        tv_center_title.text = "充值记录"
        initAdapter()
        initRefreshAndLoadLayout()
        // The first load counts as a refresh, so its rows replace the adapter's data instead of
        // being appended.
        downData(true)
    }

    private fun initAdapter() {
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        rv_list.layoutManager = LinearLayoutManager(this)
        adapter = RechargeRecordAdapter()
        adapter.closeLoadAnimation()
        rv_list.adapter = adapter
        // The adapter shows this view while its data list is empty, for example after a refresh
        // that returns no rows.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_recharge_record_empty, null, false)
        adapter.emptyView = emptyView
    }

    override fun setListener() {
        iv_back.setOnClickListener{finish()}
    }

    private fun initRefreshAndLoadLayout() {
        swipeLayout.setOnRefreshListener{
            val connected = SmileNetWork.isConnected(this@RechargeRecordActivity)
            if (connected) {
                // Paging restarts from the first page so that setData replaces the list with fresh
                // results.
                mNextRequestPage = 1
                downData(true)
            } else {
                // With no network no request is made; the spinner is stopped and load-more is
                // re-enabled so the list stays usable.
                adapter.setEnableLoadMore(true)
                swipeLayout.setRefreshing(false)
            }
        }
        // Load-more requests use the current mNextRequestPage and append their rows, so they rely
        // on the previous page having advanced it.
        adapter.setOnLoadMoreListener({downData(false)}, rv_list)
    }

    private fun downData(isRefresh: Boolean) {
        RetrofitGenerator.createMapService(ApiService::class.java)
            .fetchRechargeRecord(SPUtils.getInstance(this).sp.getString("userid", ""), mNextRequestPage, 20)
            .enqueue(object : Callback<Map<String, Any>> {
                override fun onResponse(
                    call: Call<Map<String, Any>>,
                    response: Response<Map<String, Any>>
                ) {
                    // A null or empty body becomes an empty map, so the lookups below read null
                    // instead of failing on the body.
                    val returnData: Map<String, Any> = if (response.body()?.isEmpty() != false){
                        HashMap()
                    }else{
                        response.body()!!
                    }
                    val success: Boolean = TextUtil.getBoolean(returnData["IsSuccess"], true)
                    if (success) {
                        if (CommUtil.validate(TextUtil.getTextToString(returnData["Content"])))
                        {
                            // Content holds a JSON string whose "value" entry is taken as the list
                            // of record rows; a missing entry gives an empty list.
                            var jsonObj: JSONObject = JSONObject.parseObject(TextUtil.getTextToString(returnData["Content"]))
                            val resultMap = jsonObj as Map<String, Any>
                            var contentList : MutableList<Map<String, Any>>
                            if (null != resultMap["value"] ) {
                                contentList = resultMap["value"] as MutableList<Map<String, Any>>
                            } else {
                                contentList = ArrayList()
                            }
                            if (!contentList.isEmpty()) {
                                // The page number advances only when rows arrived, so an empty
                                // page is requested again at the same number next time.
                                mNextRequestPage++
                            }
                            // When "Content" fails validation, a toast is shown and the
                            // refresh spinner or load-more state is ended as a failure.
                            setData(isRefresh, contentList)
                        } else {
                            loadFail(isRefresh)
                            ToastUtil.showToast(
                                this@RechargeRecordActivity,
                                TextUtil.getTextToString(response.body()?.get("Content"))
                            )
                        }
                    } else {
                        // When IsSuccess is false, loading ends as a failure and the toast shows
                        // the body's Exception field.
                        loadFail(isRefresh)
                        ToastUtil.showToast(
                            this@RechargeRecordActivity,
                            TextUtil.getTextToString(response.body()?.get("Exception"))
                        )
                    }
                }

                override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                    // Network or conversion failures reported by Retrofit end loading the same way
                    // and show the throwable's message.
                    loadFail(isRefresh)
                    ToastUtil.showToast(this@RechargeRecordActivity, t.message)
                }

            })
    }

    /**
     * A refresh replaces the adapter's data and stops the spinner, while a load-more appends only
     * non-empty pages.
     */
    private fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        val size: Int = contentList.size
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.setRefreshing(false)
            adapter.setNewData(contentList)
        } else {
            if (size > 0) {
                adapter.addData(contentList)
            }
        }
        when {
            // A page shorter than the requested 20 means there is no more data. For example, 7
            // rows end load-more, while exactly 20 keep it open for one more request.
            size < 20 -> {
                adapter.loadMoreEnd(isRefresh)
            }
            else -> {
                adapter.loadMoreComplete()
            }
        }
    }

    /**
     * Ends a pending request without changing the list: a refresh stops the spinner and re-enables
     * load-more, and a load-more is marked as failed.
     */
    private fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            swipeLayout.setRefreshing(false)
        } else {
            adapter.loadMoreFail()
        }
    }

}
