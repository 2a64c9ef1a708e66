/*
 * Binds a research-center row. It loads an icon through GlideApp, using the loading picture as
 * both placeholder and error image. It then sets the title, description, type and time texts, each
 * read from the item map and turned into text with TextUtil.getTextToString.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.GlideApp
import com.evlenix.fulidashi.kotlin.util.TextUtil

class ResearchCenterRvAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_research_center) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        // A null holder returns before the image request or any text is set.
        if (helper == null) return
        val iv_icon = helper.getView<ImageView>(R.id.iv_icon)
        GlideApp.with(mContext)
            .load(TextUtil.getTextToString(item[""]))
            .error(R.mipmap.pic_loading)
            .placeholder(R.mipmap.pic_loading)
            .into(iv_icon)
        helper.setText(R.id.item_title, TextUtil.getTextToString(item[""]))
            .setText(R.id.tv_des, TextUtil.getTextToString(item[""]))
            .setText(R.id.tv_type, TextUtil.getTextToString(item[""]))
            .setText(R.id.item_time, TextUtil.getTextToString(item[""]))
    }
}
