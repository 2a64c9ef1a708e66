/*
 * Shows one article of a book in a WebView and lets the reader step to the previous or next
 * article of the list passed in through the intent. initView reads that list and the start index,
 * sets up the WebView and click listeners, then calls getContent. getContent posts the article id
 * with the stored user id and loads the returned HTML. index is the shared cursor: the chapter
 * buttons move it before calling getContent again, and the loading view's retry reloads it. A
 * bottom sheet with a seek bar changes the WebView text zoom.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.model.BookArticle
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.LogUtilLi
import com.evlenix.fulidashi.utils.SPUtils
import com.evlenix.fulidashi.utils.ToastUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import org.json.JSONException
import org.json.JSONObject

class BookDetailActivity : BasicActivity(), View.OnClickListener, LoadingOrErrorView.LoadingOrErrorViewListener {
    /**
     * Articles taken from the intent, or an empty list when the extra is missing; getContent looks
     * up the current article here by index.
     */
    private var mList: List<BookArticle> = ArrayList()
    /**
     * Position of the shown article. Only the chapter buttons change it, and their bounds checks
     * keep it in range when it starts within the list.
     */
    private var index: Int = 0
    /**
     * Built on the first tap of the font icon and reused afterwards, so the seek bar listener is
     * attached only once.
     */
    private var bottomDialog: BottomSheetDialog? = null
    private var userId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_book_detail
    }

    override fun initView() {
        index = intent.getIntExtra(ARTICLE_INDEX, 0)
        mList = if (intent.getSerializableExtra(ARTICLE_LIST) != null)
            intent.getSerializableExtra(ARTICLE_LIST) as ArrayList<BookArticle> else ArrayList()
        findViewById<TextView>(R.id.tv_center_title).text = "笑傲股市"
        findViewById<ImageView>(R.id.iv_2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_2).setImageResource(R.mipmap.icon_word)

        val webSettings = findViewById<WebView>(R.id.webview).settings
        webSettings.javaScriptEnabled = true
        webSettings.loadsImagesAutomatically = true // 支持自动加载图片
        webSettings.setSupportZoom(true) // 支持缩放
        webSettings.builtInZoomControls = true// 启用内置缩放装置
        webSettings.displayZoomControls = false
        webSettings.domStorageEnabled = true
        // A starting zoom of 110 equals the 100 + 10 that the seek bar handler falls back to.
        webSettings.textZoom = 110
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_last_chapter).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_catalog).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next_chapter).setOnClickListener(this)
        findViewById<LoadingOrErrorView>(R.id.progress).setLoadingOrErrorViewListener(this)

        // The first load happens here, without waiting for a retry.
        getContent(index)
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<ImageView>(R.id.iv_2) -> {
                showDialog()
            }
            findViewById<TextView>(R.id.tv_last_chapter) -> {
                // Stops at the first article; otherwise index moves back and the article is
                // fetched again.
                if (index == 0) {
                    ToastUtil.showToast(this, "已经是第一章啦")
                } else {
                    index--
                    getContent(index)
                }
            }
            // The catalog button just closes this screen and returns to the one that opened it.
            findViewById<TextView>(R.id.tv_catalog) -> {
                finish()
            }
            findViewById<TextView>(R.id.tv_next_chapter) -> {
                // With 5 articles, tapping next at index 4 only shows a toast; at index 3 it loads
                // index 4.
                if (index == mList.size - 1) {
                    ToastUtil.showToast(this, "已经是最后一章啦")
                } else {
                    index++
                    getContent(index)
                }
            }
        }
    }

    private fun showDialog() {
        // Lazily creates the sheet and shows it; later taps toggle it between shown and dismissed.
        if (bottomDialog == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_book_word, null, false)
            bottomDialog = BottomSheetDialog(this)
            bottomDialog?.setCancelable(true)
            bottomDialog?.setContentView(view)
            view.findViewById<SeekBar>(R.id.text_size_seek_bar)
                    .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                        override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {}

                        override fun onStartTrackingTouch(p0: SeekBar?) {}

                        override fun onStopTrackingTouch(p0: SeekBar?) {
                            // The zoom is 100 plus the seek bar progress and is applied only when
                            // the drag ends, so progress 25 gives 125.
                            findViewById<WebView>(R.id.webview).settings.textZoom = (100 + (p0?.progress
                                    ?: 10))
                            LogUtilLi.getInstance().logger("word", (100 + (p0?.progress
                                    ?: 10)).toString())
                        }
                    })

            bottomDialog?.show()
        } else {
            if (bottomDialog?.isShowing!!)
                bottomDialog?.dismiss()
            else bottomDialog?.show()
        }
    }

    private fun getContent(index: Int) {
        // The user id is read again on every load, so a change saved between chapters is used in
        // the next request.
        userId = SPUtils.getInstance(this).sp.getString("userid", "").toString()
        val param = HashMap<String, String>()
        // A null article id is sent as an empty string; index must lie within mList for this
        // lookup.
        param["Bookid"] = mList[index].id ?: ""
        param["UserID"] = userId

        findViewById<LoadingOrErrorView>(R.id.progress).showLoading()
        OkHttpUtils.post()
                .url("http://api.bookapp.example/api/GetBookContent")
                .params(param)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        ToastUtil.showToastWithNetError(this@BookDetailActivity)
                        findViewById<LoadingOrErrorView>(R.id.progress).showError()
                    }

                    override fun onResponse(response: String, id: Int) {
                        LogUtilLi.getInstance().logger("response", response)
                        try {
                            val json = JSONObject(response)
                            if (json.getBoolean("IsSuccess")) {
                                // Content is itself a JSON string, and its ContentText field holds
                                // the HTML shown in the WebView.
                                val content = json.getString("Content")
                                val title = JSONObject(content).getString("ContentText")
                                // The base URL lets relative image paths in the HTML resolve
                                // against the upload host.
                                findViewById<WebView>(R.id.webview).loadDataWithBaseURL("http://files.bookapp.example/UploadFile",
                                        title, "text/html", "utf-8", null)
                                findViewById<LoadingOrErrorView>(R.id.progress).visibility = View.GONE
                            } else {
                                // A false IsSuccess shows the error view, whose retry calls
                                // onRetry.
                                findViewById<LoadingOrErrorView>(R.id.progress).showError()
                            }
                        } catch (e: JSONException) {
                            // Parse errors are only printed; no view state is changed here.
                            e.printStackTrace()
                        }

                    }
                })
    }

    override fun onRetry() {
        // When offline, the loading state shows briefly and the error replaces it after 500 ms, so
        // tapping retry still gives visible feedback without sending a request.
        if (!SmileNetWork.isConnected(this)) {
            findViewById<LoadingOrErrorView>(R.id.progress).showLoading()
            Handler().postDelayed({
                findViewById<LoadingOrErrorView>(R.id.progress).showError()
            }, 500)
            return
        }
        getContent(index)
    }

    companion object {
        val ARTICLE_LIST = "article_list"
        val TITLE = "title"
        val ARTICLE_INDEX = "article_index"
    }
}
