/*
 * Shows one live-prompt article as HTML in a WebView. initData sets the title, reads the article
 * id from the launching intent and configures the WebView. initView then requests the article and
 * loads its ContentText into the WebView. initView uses articleID, so it depends on initData
 * having run first; if it has not, or the extra is missing, an empty id is sent.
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

class LivePromptDetailActivity : BasicActivity(), View.OnClickListener {

    private var articleID: String? = null

    companion object {
        val ARTICLE_ID = "articleID"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_detail
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_center_title).text = "直播提示"
        articleID = intent.getStringExtra(ARTICLE_ID)

        val webSettings = findViewById<WebView>(R.id.notice_detail_web).settings
        webSettings.javaScriptEnabled = true    //设置使用够执行JS脚本
        webSettings.loadsImagesAutomatically = true     //设置自动加载图片

        webSettings.setSupportZoom(true)     //设置关于缩放的属性

        webSettings.builtInZoomControls = true //设置缩放工具的显示

        // With built-in zoom on, pinch zoom still works while the on-screen zoom buttons stay
        // hidden.
        webSettings.displayZoomControls = false

    }

    override fun initView() {
        val apiService = RetrofitGenerator.createMapService(ApiService::class.java)
        apiService.getPromptContent(articleID ?: "").enqueue(object : SimpleCallback<Map<String, Any>>(this) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                // A reply that the callback marks unsuccessful leaves the page blank, and no
                // message is shown here.
                if (!isSuccess) return
                val contentText = TextUtil.getTextToString(contentMap["ContentText"])
                if (!TextUtils.isEmpty(contentText)) {
                    // The base URL lets relative image and link paths in the HTML resolve against
                    // the upload folder; an empty ContentText loads nothing.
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
