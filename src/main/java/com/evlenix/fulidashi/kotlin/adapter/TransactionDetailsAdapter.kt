/*
 * Fills a trade-detail row from a map with the date, stock name, operation, trade price and
 * position amount.
 */
package com.evlenix.fulidashi.kotlin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.utils.TimeUtilsLi
import java.text.SimpleDateFormat

/**
 * 交易明细 item适配器
 */
class TransactionDetailsAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_position_information1) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
        if (helper == null) return
        // The creation time is passed to TimeUtilsLi.strToCustomTimeFormat1 together with the
        // target pattern yyyy/MM/dd, so the row shows the date in slash form. The stock name,
        // operation, price and amount are shown exactly as received after
        // TextUtil.getTextToString.
        helper.setText(
            R.id.item_count_date,
            TimeUtilsLi.getInstance().strToCustomTimeFormat1(TextUtil.getTextToString(item["CreateTimeStr1"]), "yyyy/MM/dd")
        )
            .setText(R.id.item_stock_name, TextUtil.getTextToString(item["StockName"]))
            .setText(R.id.item_operation_type, TextUtil.getTextToString(item["Operation"]))
            .setText(R.id.item_traded_prince, TextUtil.getTextToString(item["TransactionPrice"]))
            .setText(R.id.item_position_amont, TextUtil.getTextToString(item["Position"]))
    }
}
