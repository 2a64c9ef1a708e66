/*
 * Shows each media-report map as a history row with its title and a date trimmed to yyyy-MM-dd.
 * Taps on rv_view are reported as child clicks to the listener the owning screen registers on the
 * adapter.
 */
package com.evlenix.fulidashi.kotlin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.util.TextUtil
import java.text.SimpleDateFormat

class MediaCoverageAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_history_notice) {
    override fun convert(helper: BaseViewHolder, item: Map<String, *>) {
        // The value is parsed and then formatted with the same pattern, so only its leading
        // year-month-day part is kept. For example, a yyyy-MM-dd HH:mm string comes out as its
        // yyyy-MM-dd part.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val parse = format.parse(TextUtil.getTextToString(item["CreateTimeStr1"]))
        helper.setText(R.id.rv_history_tv_title, TextUtil.getTextToString(item["Title"]))
            .setText(R.id.rv_history_tv_time, format.format(parse))
            .addOnClickListener(R.id.rv_view)
    }
}
