/*
 * Fills a position-record row from a map. It shows the stock name, position cost, quantity held,
 * previous close and the "Ljyk" value, each turned into text with TextUtil.getTextToString. The
 * values are shown as received, with no formatting or arithmetic.
 */
package com.evlenix.fulidashi.kotlin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.util.TextUtil

/**
 * 持仓信息记录
 */
class PositionInformationAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_position_information) {
    /**
     * A null holder ends the call before any text is set.
     */
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        if (helper == null) return
        helper.setText(R.id.rv_item_tv_title, TextUtil.getTextToString(item["StockName"]))
            .setText(R.id.item_cost_prince, TextUtil.getTextToString(item["PositionCost"]))
            .setText(R.id.item_pisition_amont, TextUtil.getTextToString(item["Position"]))
            .setText(R.id.item_previous_prince, TextUtil.getTextToString(item["ClosingPrice"]))
            .setText(R.id.item_profit_loss, TextUtil.getTextToString(item["Ljyk"]))
    }
}
