/*
 * Shows recharge-record maps as rows with the creation time and a combined money line.
 */
package com.evlenix.fulidashi.kotlin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.util.TextUtil

/**
 * 充值记录
 */
class RechargeRecordAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_recharge_record) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        if (helper == null) return
        // The money line joins getDeciNum(TraderMoney), "元/", QfMoney and CommodityName, with no
        // separator between the last two. For example, if getDeciNum gives "100.00", QfMoney is
        // "30" and the name is "天", the row reads "100.00元/30天".
        helper.setText(R.id.rv_item_tv_time, TextUtil.getTextToString(item["CreateTimeStr1"]))
            .setText(
                R.id.rv_item_tv_money, TextUtil.getDeciNum(item["TraderMoney"]) + "元/" + TextUtil.getTextToString(item["QfMoney"]) + TextUtil.getTextToString(
                    item["CommodityName"]
                )
            )
    }
}
