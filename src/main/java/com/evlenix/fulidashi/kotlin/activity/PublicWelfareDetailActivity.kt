/*
 * Shows the detail of one article in a WebView. initData reads the title, id, request url and type
 * from the intent and sets up the WebView. initView then asks the service for the detail using
 * postUrl and articleID, which initData must already have set. On success, type 1 renders the HTML
 * in "ContentText", type 2 loads the page in "LinkUrl", and any other type leaves the view empty.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import kotlinx.android.synthetic.main.activity_notice_detail.*

class PublicWelfareDetailActivity : BasicActivity(), View.OnClickListener {
    // Stays at -1 when the extra is missing; only 1 and 2 cause anything to load.
    var type = -1
    private var articleID: String? = null
    private var postUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_detail
    }

    override fun initData() {
        tv_center_title!!.text = intent.getStringExtra(ARTICLE_TITLE) //设置标题
        articleID = intent.getStringExtra(ARTICLE_ID)
        // If the extra is missing, toString() on null gives the text "null", which is then sent to
        // the service.
        postUrl = intent.getStringExtra(ARTICLE_URL).toString()
        type = intent.getIntExtra(ARTICLE_TYPE, -1)
        val settings = notice_detail_web!!.settings
        //如果访问的页面中有JavaScript，则WebView必须设置支持JavaScript
        settings.javaScriptEnabled = true // 设置是否支持JS
        settings.loadsImagesAutomatically = true //自动加载图片
        // 设置是否支持缩放
        settings.setSupportZoom(true)
        // 设置内置的缩放控件。
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.allowFileAccess = false // 设置不允许访问文件数据
        settings.domStorageEnabled = true // 设置开启DOM存储功能
        settings.loadWithOverviewMode = true
        // Type 1 shows HTML from the reply, so the wide viewport is turned off to lay it out at
        // device width; for every other type it is turned on.
        settings.setUseWideViewPort(type != 1)
        settings.pluginState = WebSettings.PluginState.ON
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN


        //链接在当前WebView中加载
        notice_detail_web!!.webViewClient = object : WebViewClient() {
            // Loads each clicked link in this same WebView rather than handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && view != null) {
                    view.loadUrl(url)
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    override fun initView() {
        val service = RetrofitGenerator.createMapService(
            ApiService::class.java
        )
        // A missing article id is sent as an empty string.
        val detailCall = service.getPublicWelfareDetailDetail(postUrl, articleID ?: "")
        detailCall.enqueue(object : SimpleCallback<Map<String, Any>>(this) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                if (!isSuccess) {
                    return
                }
                if (type == 1) {
                    val content = TextUtil.getTextToString(contentMap["ContentText"])
                    if (!TextUtils.isEmpty(content)) {
                        // Uses a base URL so that relative links and images in the HTML can
                        // resolve; empty content loads nothing.
                        notice_detail_web!!.loadDataWithBaseURL(
                            "http://app.example/",
                            content,
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                } else if (type == 2) {
                    val strLinkUrl = TextUtil.getTextToString(contentMap["LinkUrl"])
                    notice_detail_web!!.loadUrl(strLinkUrl)
                }
            }
        })
    }

    override fun setListener() {
        iv_back!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Only the back view reacts; other clicks do nothing.
        if (v === iv_back) {
            finish()
        }
    }

    // Intent extra keys; callers must use these same constants when starting this screen, or
    // initData reads the defaults.
    companion object {
        val ARTICLE_ID = "articleID"
        val ARTICLE_URL = "articleUrl"
        val ARTICLE_TYPE = "articleType"
        val ARTICLE_TITLE = "articleTitle"
    }
}
