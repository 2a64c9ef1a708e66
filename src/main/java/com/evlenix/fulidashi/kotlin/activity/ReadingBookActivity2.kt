/*
 * Shows a swipeable pager of book articles handed over in the launching intent, one page per
 * article. The pager opens at the requested index and the screen title comes from the intent.
 */
package com.evlenix.fulidashi.kotlin.activity

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.adapter.ReadingBookVpAdapter
import com.evlenix.fulidashi.model.BookArticle

import kotlinx.android.synthetic.main.activity_reading_book2.*

class ReadingBookActivity2 : BasicActivity() {
    // These are the intent extra keys that callers must use. ARTICLE_LIST must hold a serializable
    // ArrayList of BookArticle, or the cast in initView fails.
    companion object {
        val ARTICLE_LIST = "article_list"
        val TITLE = "title"
        val ARTICLE_INDEX = "article_index"
    }

    private var mList: MutableList<BookArticle> = arrayListOf()
    private lateinit var adapter: ReadingBookVpAdapter
    private var index = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_reading_book2
    }

    override fun initView() {
        tv_center_title.text = intent.getStringExtra(TITLE)
        // Without the extra, the pager opens at the first article.
        index = intent.getIntExtra(ARTICLE_INDEX, 0)
        mList = intent.getSerializableExtra(ARTICLE_LIST) as ArrayList<BookArticle>
        adapter = ReadingBookVpAdapter(mList, supportFragmentManager)
        reading_vp.adapter = adapter
        // This is set after the adapter is attached, so the requested page exists when the pager
        // moves to it.
        reading_vp.currentItem = index
        iv_back.setOnClickListener { finish() }
    }

}
