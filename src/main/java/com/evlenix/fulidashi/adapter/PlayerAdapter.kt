/*
 * Binds each comment record, a string-keyed map, into one row of the player comment list. Each row
 * shows a masked nickname, a date, the comment text and an avatar that GlideApp loads, with a head
 * icon as placeholder and fallback.
 */
package com.evlenix.fulidashi.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.GlideApp
import com.evlenix.fulidashi.kotlin.util.TextUtil

class PlayerAdapter : BaseQuickAdapter<Map<String,Any>,BaseViewHolder>(R.layout.item_rv_player_comment) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, Any>) {
        // Only the first character of the name is kept and two asterisks are appended, so a name
        // "abcd" shows as "a**".
        val nick = TextUtil.getTextToString(item["Name"]).take(1)+"**"
        helper?.let {
            it.setText(R.id.nick,nick).setText(R.id.date,TextUtil.getTextToString(item["CreateTimeStr1"])).setText(R.id.content,TextUtil.getTextToString(item["VideoContent"]))
            var imageViews = it.getView<ImageView>(R.id.avatar)
            // The backslashes and double quotes are stripped from the image URL before loading.
            // The Kotlin literal "\\\\" is the regex \\, which matches one literal backslash.
            GlideApp.with(mContext).load(TextUtil.getTextToString(item["HeadImg"]).replace("\\\\".toRegex(),"").replace("\"","")).placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(
                imageViews
            )
        }
    }
}
