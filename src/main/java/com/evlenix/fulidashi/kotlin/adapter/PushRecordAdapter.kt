/*
 * Shows push-record maps as title and time rows. The title colour tells read messages apart from
 * unread ones.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.util.TextUtil

class PushRecordAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_simple_msg_item) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        if (helper == null) return
        helper.setText(R.id.item_title, TextUtil.getTextToString(item["Title"]))
            .setText(R.id.item_time, TextUtil.getTextToString(item["CreateTimeStr1"]))
            .setTextColor(
                R.id.item_title, if (TextUtil.getBoolean(item["IsRead"], false))
                    Color.parseColor("#ff888888")
                else
                    Color.parseColor("#ff333333")
            )
    }
}
