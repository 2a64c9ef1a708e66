/*
 * Pages through bookList with one ReadingBookFragment per page. Each fragment receives that book's
 * id and its page index through its arguments.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evlenix.fulidashi.kotlin.fragment.ReadingBookFragment
import com.evlenix.fulidashi.model.BookArticle

class ReadingBookVpAdapter(val bookList: List<BookArticle>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * A new fragment is created on each call, and per-page data reaches it only through the
     * arguments bundle. That bundle is also what the fragment still has if it is recreated.
     */
    override fun getItem(position: Int): Fragment {
        val readingBookFragment = ReadingBookFragment()
        val bundle = Bundle()
        bundle.putString("bookId", bookList[position].id)
        bundle.putInt("index", position)
        readingBookFragment.arguments = bundle
        return readingBookFragment
    }

    /**
     * The page count is the size of the list passed at construction.
     */
    override fun getCount(): Int {
        return bookList.size
    }
}
