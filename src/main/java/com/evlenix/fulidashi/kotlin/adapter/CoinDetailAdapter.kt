/*
 * Binds each string-keyed map to a coin-detail row by setting a title, a time and a count text,
 * each passed through getTextToString.
 */
package com.evlenix.fulidashi.kotlin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.util.TextUtil.getTextToString

class CoinDetailAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_coin_detail) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        // The safe call skips binding when the library passes a null holder.
        helper?.apply {
            setText(R.id.coin_tv_title,getTextToString(item[""]))
                .setText(R.id.coin_tv_time,getTextToString(item[""]))
                .setText(R.id.coin_tv_count,getTextToString(item[""]))

        }
    }
}
