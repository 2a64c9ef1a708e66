/*
 * Shows a paged list of book comments with a header holding the total count and an empty view,
 * lets the user like a comment, and offers a bottom-sheet input for posting a new one. initView
 * builds the adapter, wires the listeners and calls refresh. refresh resets the page counter, and
 * downData fetches 20 items whose callback routes to setData on success or to loadFail otherwise.
 * The isRefresh flag decides whether a page replaces or extends the list and how the load-more
 * state ends. showBottomSheet inflates its input view and creates its dialog on the first call,
 * then reuses both.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.LoginActivity
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.model.AwesomeModel
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.model.BookAskListModel
import com.evlenix.fulidashi.mvp.ui.adapter.BookCommentAdapter
import com.evlenix.fulidashi.utils.SPUtils
import com.evlenix.fulidashi.utils.ToastUtil
import retrofit2.Call

class BookCommentFragment : BasicFragment() {
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: BookCommentAdapter
    /**
     * Next page to request: refresh resets it to 1 and the load callback increments it only after
     * a successful non-empty page, so a failed or empty load asks for the same page again; after
     * pages 1 and 2 have loaded it holds 3.
     */
    private var mNextRequestPage: Int = 1
    private lateinit var mTvTotalComment: TextView
    /**
     * Read again from shared preferences before each like or post; an empty value is treated as
     * not logged in.
     */
    private var userId: String? = null

    override fun getLayout(): Int {
        return R.layout.fragment_book_comment
    }

    override fun initView(view: View) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout)
        mRv = view.findViewById(R.id.rv_list)
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189))
        mRv.layoutManager = LinearLayoutManager(activity)
        mAdapter = BookCommentAdapter()
        mAdapter.closeLoadAnimation()
        // The header is inflated without a parent and keeps mTvTotalComment, which each successful
        // load rewrites with the server's total.
        val headerView = layoutInflater.inflate(R.layout.layout_head_book_comment, null, false)
        mTvTotalComment = headerView.findViewById(R.id.hot_comments)
        mAdapter.addHeaderView(headerView)

        // The adapter shows this view in place of rows when its data is empty.
        val view4 = LayoutInflater.from(activity).inflate(R.layout.emptyview_note_details_comment, null, false)
        var tv = view4.findViewById<TextView>(R.id.text)
        tv.text = "暂时还没有收到评论"
        tv.setTextColor(Color.parseColor("#B5B5B5"))
        tv.textSize = 14f
        var drawable = resources.getDrawable(R.mipmap.icon_comment_empty_def)
        tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        tv.compoundDrawablePadding = 10
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        view4.layoutParams = layoutParams
        mAdapter.setEmptyView(view4)

        mRv.adapter = mAdapter
        // Only clicks on the like child are handled, and position is used to index mAdapter.data.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.likes) {
                // With no stored user id, the login screen opens and no request is sent.
                userId = SPUtils.getInstance(activity).sp.getString("userid", "")
                if (TextUtils.isEmpty(userId)) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    val bean = mAdapter.data[position] as BookAskListModel.ValueBean
                    RetrofitGenerator.createService(ApiService::class.java).bookCommentAwesome(userId, bean.id)
                            .enqueue(object : retrofit2.Callback<AwesomeModel> {
                                override fun onResponse(call: Call<AwesomeModel>?, response: retrofit2.Response<AwesomeModel>?) {
                                    // A null body ends the callback silently, with no toast.
                                    val body = response!!.body() ?: return
                                    if (body.isSuccess) {
                                        // The server's like state and count are copied onto the
                                        // same bean, and setData at the same position redraws that
                                        // row.
                                        bean.isIsLive = body.isIsLive
                                        bean.clickNum = body.clickNum
                                        adapter.setData(position, bean)
                                    } else {
                                        ToastUtil.showToast(activity, "点赞失败，请稍后再试！")
                                    }
                                }

                                override fun onFailure(call: Call<AwesomeModel>?, t: Throwable?) {
                                    ToastUtil.showToast(activity, "点赞失败，请稍后再试！")
                                }
                            })
                }
            }
        }

        // Listeners are attached before the first refresh, so pull-to-refresh and load-more work
        // from the first page on.
        initRefreshAndLoadLayout()
        refresh()
    }

    private fun initRefreshAndLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener {
            refresh()
        }
        // Load-more fires when mRv scrolls to the end of the adapter's rows.
        mAdapter.setOnLoadMoreListener({ loadMore() }, mRv)
    }

    private fun refresh() {
        mNextRequestPage = 1
        // Passing true makes the result replace the list rather than extend it.
        downData(true)
    }

    private fun loadMore() {
        // The current mNextRequestPage is sent as is, because only the success callback advances
        // it.
        downData(false)
    }

    private fun downData(isRefresh: Boolean) {
        // The spinner is cleared as the request starts, and the refresh branches of setData and
        // loadFail clear it again.
        mSwipeRefreshLayout.isRefreshing = false
        // The page size of 20 here must agree with the 20 that setData compares against.
        RetrofitGenerator.createService(ApiService::class.java).getBookAskList(SPUtils.getInstance(activity).sp.getString("userid", ""), mNextRequestPage, 20)
                .enqueue(object : retrofit2.Callback<BookAskListModel> {
                    override fun onResponse(call: Call<BookAskListModel>?, response: retrofit2.Response<BookAskListModel>?) {
                        // A missing body is treated as a failed load, so loadFail runs and the
                        // message is shown.
                        val body = response!!.body()
                        if (body == null) {
                            loadFail(isRefresh)
                            ToastUtil.showToast(activity, response.message())
                            return
                        }
                        if (body.isSuccess) {
                            val contentList = body.value
                            // An empty page leaves the counter alone, so a later load-more asks
                            // for the same page.
                            if (contentList.isNotEmpty()) {
                                mNextRequestPage++
                            }
                            setData(isRefresh, contentList)
                            val totalItemCount = body.key.totalItemCount
                            // The count comes from key.totalItemCount, not from the number of rows
                            // loaded.
                            mTvTotalComment.text = String.format("评论（ %s ）", totalItemCount)
                        } else {
                            loadFail(isRefresh)
                            ToastUtil.showToast(activity, TextUtil.getTextToString(body.exception))
                        }
                    }

                    override fun onFailure(call: Call<BookAskListModel>?, t: Throwable?) {
                        loadFail(isRefresh)
                        ToastUtil.showToast(activity, t!!.message)
                    }
                })
    }

    /**
     * For example, a refresh returning 20 items replaces the list and calls loadMoreComplete, and
     * a following load of 7 items appends them and calls loadMoreEnd(false); a refresh returning
     * fewer than 20 calls loadMoreEnd(true).
     */
    private fun setData(isRefresh: Boolean, contentList: List<BookAskListModel.ValueBean>) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            mSwipeRefreshLayout.isRefreshing = false
            mAdapter.setNewData(contentList)
        } else {
            if (contentList.isNotEmpty()) {
                mAdapter.addData(contentList)
            }
        }
        // A short page means no more pages remain, so load-more is ended rather than completed.
        if (contentList.size < 20) {
            mAdapter.loadMoreEnd(isRefresh)
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * A failed refresh re-enables load-more and stops the spinner, while a failed load-more marks
     * the footer as failed; in both cases mNextRequestPage is unchanged, so a retry asks for the
     * same page.
     */
    private fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(true)
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            mAdapter.loadMoreFail()
        }
    }

    //BottomSheet
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Inflated on the first showBottomSheet call and then reused; send and contentEdit are looked
     * up from it only at that time.
     */
    internal var inflate: View? = null
    private var send: TextView? = null
    private var contentEdit: EditText? = null

    /**
     * Builds the input view and dialog when they are missing, attaches the text watcher and send
     * handler to the shared views, then shows the dialog.
     */
    fun showBottomSheet() {
        if (inflate == null) {
            inflate = LayoutInflater.from(activity).inflate(R.layout.bottomsheet_ask_input, null, false)
            inflate!!.run {
                send = findViewById<TextView>(R.id.send)
                contentEdit = findViewById(R.id.content)
                contentEdit!!.hint = "发布评论"
                findViewById<TextView>(R.id.cancel).setOnClickListener { bottomSheetDialog!!.dismiss() }
            }
        }
        // The send button is enabled only when the trimmed text is non-empty, so input made only
        // of whitespace leaves it disabled with the grey background.
        contentEdit!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val trim = s.toString().trim()
                if (TextUtils.isEmpty(trim)) {
                    send!!.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5)
                    send!!.isClickable = false
                    send!!.isEnabled = false
                } else if (trim.isNotEmpty()) {
                    send!!.isClickable = true
                    send!!.isEnabled = true
                    send!!.setBackgroundResource(R.drawable.bg_shape_solid_r5_d9461a)
                } else {
                    send!!.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5)
                    send!!.isClickable = false
                    send!!.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The click checks the trimmed text again, then posts it with the current stored user id.
        send!!.setOnClickListener {
            val s = contentEdit!!.text.toString().trim()
            if (TextUtils.isEmpty(s)) {
                ToastUtil.showToast(activity, "请输入评论内容！")
                return@setOnClickListener
            }
            userId = SPUtils.getInstance(activity).sp.getString("userid", "")
            RetrofitGenerator.createService(ApiService::class.java).addBookAskComment(userId, s)
                    .enqueue(object : retrofit2.Callback<BookAskListModel> {
                        override fun onResponse(call: Call<BookAskListModel>?, response: retrofit2.Response<BookAskListModel>?) {
                            if (response!!.isSuccessful) {
                                val body = response.body() ?: return
                                if (!body.isSuccess) {
                                    ToastUtil.showToast(activity, TextUtil.getTextToString(body.exception))
                                    return
                                }
                                // On success only a toast is shown; the comment list is not
                                // reloaded here.
                                ToastUtil.showToast(activity, "评论审核后发布")
                            } else {
                                // A response that is not successful logs its status code and
                                // message before showing the message.
                                Log.d("BookCommentFragment", "onResponse: err ${response.code()} | ${response.message()}")
                                ToastUtil.showToast(activity, response.message())
                            }
                        }

                        override fun onFailure(call: Call<BookAskListModel>?, t: Throwable?) {
                            ToastUtil.showToast(activity, t?.message)
                        }

                    })

            // The field is cleared and the dialog dismissed right after the request is queued,
            // without waiting for its result.
            contentEdit!!.setText("")
            if (bottomSheetDialog!!.isShowing) {
                bottomSheetDialog!!.dismiss()
            }
        }
        // The dialog is created once, with the shared input view as its content.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(activity!!, R.style.BottomSheetEdit).apply {
                setContentView(inflate!!)
            }
        }
        // A dialog that is already showing is hidden before show is called again.
        if (bottomSheetDialog!!.isShowing) {
            bottomSheetDialog!!.hide()
        }
        bottomSheetDialog!!.show()
    }

}
