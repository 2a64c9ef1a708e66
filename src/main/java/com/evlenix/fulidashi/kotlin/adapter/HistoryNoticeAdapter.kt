/*
 * Shows notice maps as rows of title and date. Tapping a row opens the notice detail screen with
 * the notice id.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.content.Intent
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.activity.NoticeDetailActivity
import com.evlenix.fulidashi.kotlin.util.TextUtil.getTextToString

import java.text.SimpleDateFormat

class HistoryNoticeAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_history_notice) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        // A new formatter is built on each bind, so it is never shared across threads.
        val sf = SimpleDateFormat("yyyy-MM-dd")
        // Throws ParseException when the text does not begin with a year-month-day date; any text
        // after the date is ignored.
        val sf2 = sf.parse(getTextToString(item["CreateTimeStr1"]))

        helper?.apply {
            setText(R.id.rv_history_tv_title,getTextToString(item["Title"]))
                .setText(R.id.rv_history_tv_time,sf.format(sf2))

            getView<LinearLayout>(R.id.rv_view).setOnClickListener {
                val intent = Intent(mContext, NoticeDetailActivity::class.java)
                intent.putExtra(NoticeDetailActivity.ARTICLE_ID,getTextToString(item["Id"]))
                mContext.startActivity(intent)
            }
        }
    }
}
