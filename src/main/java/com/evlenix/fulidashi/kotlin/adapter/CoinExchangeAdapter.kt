/*
 * Fills a coin-exchange row from a map: title, stock limit, claimed count, price and a product
 * image. The exchange button's taps are reported to the adapter's item-child click listener.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.GlideApp
import com.evlenix.fulidashi.kotlin.util.TextUtil.getTextToString

class CoinExchangeAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_coin_exchange) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        helper?.apply {
            setText(R.id.tv_title,getTextToString(item["Title"]))
                .setText(R.id.tv_total,"限量${getTextToString(item["Number"])}份")
                .setText(R.id.tv_people,"${getTextToString(item["PeopleNumber"])}人已领")
                .setText(R.id.tv_coin,getTextToString(item["Price"]))
                .addOnClickListener(R.id.btn_exchange)

            // The same loading image serves as both the placeholder and the error image, so a
            // failed load looks like a load still in progress.
            GlideApp.with(mContext).load(getTextToString(item["Img"])).placeholder(R.mipmap.pic_loading).error(R.mipmap.pic_loading).into(helper.getView<ImageView>(R.id.iv_goods))
        }
    }
}
