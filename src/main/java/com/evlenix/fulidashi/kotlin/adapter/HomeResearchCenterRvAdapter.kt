/*
 * Shows research-center maps as rows of title and time. Tapping a row opens the research detail
 * screen with the article id and its Type.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.content.Intent
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.util.TextUtil.getTextToString
import com.evlenix.fulidashi.mvp.ui.HomeResearchDetailsActivity

import java.text.SimpleDateFormat

class HomeResearchCenterRvAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_home_research_center) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        val sf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Throws ParseException unless the text starts with both a date and a time, so a value
        // holding only a date fails here.
        val sf2 = sf.parse(getTextToString(item["CreateTimeStr1"]))
        // Reformats the parsed instant with CJK year, month and day markers in place of the dash
        // separators, and keeps the time unchanged.
        val myFmt2= SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        helper?.apply {
            setText(R.id.rv_news_tv_title,getTextToString(item["Title"]))
                .setText(R.id.rv_news_tv_time,myFmt2.format(sf2))

            getView<LinearLayout>(R.id.rv_view).setOnClickListener {
                val intent = Intent(mContext, HomeResearchDetailsActivity::class.java)
                intent.putExtra("article_id",getTextToString(item["Id"]))
                // The item's Type is passed on under the banner-name key.
                intent.putExtra("article_banner_name",getTextToString(item["Type"]))
                mContext.startActivity(intent)
            }
        }
    }
}
