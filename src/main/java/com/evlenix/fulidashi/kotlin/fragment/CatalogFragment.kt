/*
 * Lists a book's chapters and opens the reader on a chosen one. initView builds the list, adapter
 * and RecyclerView around one shared mutable list, then fetches the catalog over HTTP. The
 * response fills that list, and the adapter is refreshed on the UI thread. Item clicks and the
 * read button pass the whole list and a start index to BookDetailActivity. The loading view shows
 * progress, hides on success, or shows an error whose retry calls getDatas again.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.adapter.BookAdapter
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.kotlin.activity.BookDetailActivity
import com.evlenix.fulidashi.listener.OnRvItemClickListener
import com.evlenix.fulidashi.model.BookArticle
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.mvp.widget.LoadingOrErrorView
import com.evlenix.fulidashi.utils.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.io.Serializable

import okhttp3.Call

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CatalogFragment : BasicFragment(), LoadingOrErrorView.LoadingOrErrorViewListener, View.OnClickListener, OnRvItemClickListener {
    lateinit var progress: LoadingOrErrorView
    lateinit var mBtnRead: Button
    lateinit var rv: RecyclerView
    private var userId: String? = null
    lateinit var adapter: BookAdapter
    /**
     * The same list object is held by the adapter and sent to the detail screen, so items added
     * here appear in both.
     */
    lateinit var list: MutableList<BookArticle>

    override fun initView(view: View) {
        progress = view.findViewById(R.id.progress)
        progress.setLoadingOrErrorViewListener(this)
        mBtnRead = view.findViewById(R.id.btn_read)
        mBtnRead.setOnClickListener(this)
        rv = view.findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(activity)
        list = ArrayList()
        adapter = BookAdapter(activity)
        // The adapter starts with the empty list so the RecyclerView is valid before the request
        // returns.
        adapter.setList(list)
        rv.adapter = adapter
        adapter.setOnRvItemClickListener(this)
        getDatas()
    }

    private fun getDatas() {
        progress.showLoading()
        // With no stored id an empty string is sent, so the request still goes out for a
        // signed-out user.
        userId = SPUtils.getInstance(activity).sp.getString("userid", "").toString()
        val map = HashMap<String, String>()
        map["CurrentPageIndex"] = "1"
        // Only page 1 is ever requested, so at most 200 chapters are shown.
        map["PageSize"] = "200"
        map["UserID"] = userId ?: ""
        OkHttpUtils.post().url("http://books.example/api/GetBookList")
                .params(map)
                .build().execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        progress.showError()
                    }
                    override fun onResponse(response: String, id: Int) {
                        try {
                            val o = JSONObject(response)
                            val isSuccess = o.getBoolean("IsSuccess")
                            if (isSuccess){
                                // The loading view is hidden as soon as the reply reports success,
                                // before parsing, so a later parse failure leaves neither loading
                                // nor error visible.
                                progress.visibility = View.GONE
                                val content = o.getString("Content")
                                // Content and its "value" field are themselves JSON text, so they
                                // are parsed in two more steps: Content holds an object, and that
                                // object's value holds the array of chapters.
                                val jsonObject = JSONObject(content)
                                val value = jsonObject.getString("value")
                                val array = JSONArray(value)
                                // An empty catalog leaves the list empty, so startRead will do
                                // nothing.
                                if (array.length() == 0) return
                                for (i in 0 until array.length()) {
                                    val jsonObject1 = array.getJSONObject(i)
                                    val id = jsonObject1.getString("Id")
                                    val title = jsonObject1.getString("Title")
                                    val isRead = jsonObject1.getBoolean("IsRead")
                                    val article = BookArticle(id, title, isRead)
                                    list.add(article)
                                }
                                // If the fragment has lost its activity, the refresh is skipped.
                                activity?.runOnUiThread {
                                    adapter.setList(list)
                                }
                            } else {
                                progress.showError()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    override fun onRvItemClick(itemView: View?, position: Int) {
        // Position comes from the adapter, which shares this list, so it indexes the same item
        // that was shown.
        val article = list!![position]
        val intent = Intent(activity, BookDetailActivity::class.java)
        intent.putExtra(BookDetailActivity.TITLE, article.title)
        intent.putExtra(BookDetailActivity.ARTICLE_LIST, list as Serializable)
        intent.putExtra(BookDetailActivity.ARTICLE_INDEX, position)
        startActivity(intent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_read -> startRead()
        }
    }

    fun startRead() {
        // Nothing to read until the catalog has been loaded
        if (list.isEmpty()) return
        val article = list[0]
        val intent = Intent(activity, BookDetailActivity::class.java)
        intent.putExtra(BookDetailActivity.TITLE, article.title)
        intent.putExtra(BookDetailActivity.ARTICLE_LIST, list as Serializable)
        intent.putExtra(BookDetailActivity.ARTICLE_INDEX, 0)
        startActivity(intent)
    }

    override fun onRetry() {
        // When offline, no request is made; loading flashes for 500 ms and then the error view
        // returns so the retry tap still gives feedback.
        if (!SmileNetWork.isConnected(activity)) {
            progress.showLoading()
            Handler().postDelayed({ progress.showError() }, 500)
            return
        }
        getDatas()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_catalog
    }
}
