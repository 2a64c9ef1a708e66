/*
 * Binds each charity item map into an rv_public_welfare row with its title, a date trimmed to
 * yyyy-MM-dd, and an image loaded through GlideApp. Taps on the view area are forwarded as child
 * clicks to the listener registered on the adapter.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.GlideApp
import com.evlenix.fulidashi.kotlin.util.TextUtil
import java.text.SimpleDateFormat

/**
 * 公益慈善
 */
class PublicWelfareAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.rv_public_welfare) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        // Parsing and then formatting with the same pattern keeps only the leading year-month-day
        // part of CreateTimeStr1.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val parse = format.parse(TextUtil.getTextToString(item["CreateTimeStr1"]))
        if (helper == null) return
        helper.setText(R.id.content, TextUtil.getTextToString(item["Title"]))
            .setText(R.id.tv_date, format.format(parse))
            .addOnClickListener(R.id.view)
        // The loading picture serves as both the placeholder and the error image, so a bad "Img"
        // still shows something.
        val view = helper.getView<ImageView>(R.id.icon)
        GlideApp.with(mContext)
            .load(TextUtil.getTextToString(item["Img"]))
            .placeholder(R.mipmap.pic_loading)
            .error(R.mipmap.pic_loading)
            .into(view)
    }


}
