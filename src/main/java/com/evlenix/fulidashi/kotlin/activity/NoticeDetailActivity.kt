/*
 * Shows one notice as HTML in a WebView, fetched by the article id passed in the launching intent.
 * initData sets the title, stores the id and configures the WebView for scripts, images and zoom.
 * initView then fetches the notice detail and renders its ContentText. Because initView sends
 * articleID, it relies on initData having run first, and a missing extra means an empty id is
 * sent.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator

/**
 * 公告详情
 */
class NoticeDetailActivity : BasicActivity(), View.OnClickListener {

    private var articleID: String? = null

    companion object {
        val ARTICLE_ID = "articleID"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_detail
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_center_title).text = "公告"
        articleID = intent.getStringExtra(ARTICLE_ID)

        val webSettings = findViewById<WebView>(R.id.notice_detail_web).settings
        webSettings.javaScriptEnabled = true    //设置使用够执行JS脚本
        webSettings.loadsImagesAutomatically = true     //设置自动加载图片

        webSettings.setSupportZoom(true)     //设置关于缩放的属性

        webSettings.builtInZoomControls = true //设置缩放工具的显示

        // Built-in zoom stays active for pinch gestures, but its on-screen buttons are hidden.
        webSettings.displayZoomControls = false

    }

    override fun initView() {
        val apiService = RetrofitGenerator.createMapService(ApiService::class.java)
        apiService.getNoticeDetail(articleID ?: "").enqueue(object : SimpleCallback<Map<String, Any>>(this) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                // If the callback judges the reply unsuccessful, this returns without changing the
                // page.
                if (!isSuccess) return
                val contentText = TextUtil.getTextToString(contentMap["ContentText"])
                if (!TextUtils.isEmpty(contentText)) {
                    // Relative paths inside the HTML resolve against the given base URL, and no
                    // history URL is recorded.
                    findViewById<WebView>(R.id.notice_detail_web).loadDataWithBaseURL("http://files.example/UploadFile", contentText, "text/html", "utf-8", null)
                }
            }
        })
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
        }
    }
}
