/*
 * Binds investment-product maps to rows showing name, risk, style, total revenue, excess return
 * and update time. Tapping a row opens the product detail screen with the row's fields passed as
 * string extras.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.content.Intent
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.activity.FollowProductDetailActivity
import com.evlenix.fulidashi.kotlin.util.TextUtil.getTextToString

class FollowInvestmentProductAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_follow_investment) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        helper?.apply {
            setText(R.id.tv_title,getTextToString(item["ProductName"]))
                .setText(R.id.tv_risk,getTextToString(item["RiskLevel"]))
                .setText(R.id.tv_desc,getTextToString(item["InvestmentStyle"]))
                .setText(R.id.tv_total_revenue,getTextToString(item["CumulativeRevenue"]))
                .setText(R.id.tv_excess_return,getTextToString(item["ExcessReturn"]))
                .setText(R.id.tv_updateDate,"数据更新:${getTextToString(item["CreateTimeStr1"])}")

                    // A new listener is set on every bind, so a recycled row always opens the item
                    // it is showing now, not the one bound earlier.
                    helper.getView<RelativeLayout>(R.id.rv_view).setOnClickListener {
                // Every extra is a string from getTextToString, so the detail screen must read
                // numeric fields such as revenue and profit as text.
                val intent = Intent(mContext, FollowProductDetailActivity::class.java)
                intent.putExtra("id",getTextToString(item["Id"]))
                intent.putExtra("bannerId",getTextToString(item["BannerId"]))
                intent.putExtra("productName",getTextToString(item["ProductName"]))
                intent.putExtra("productRisk",getTextToString(item["RiskLevel"]))
                intent.putExtra("description",getTextToString(item["Description"]))
                intent.putExtra("explain",getTextToString(item["Explain"]))
                intent.putExtra("cumulativeRevenue",getTextToString(item["CumulativeRevenue"]))
                intent.putExtra("yearslateProfit",getTextToString(item["YearslateProfit"]))
                intent.putExtra("maximumRetracement",getTextToString(item["MaximumRetracement"]))
                intent.putExtra("excessReturn",getTextToString(item["ExcessReturn"]))
                // The extra name differs from its source key: the value comes from
                // item["Zdhcrqqj"].
                intent.putExtra("max_return_date",getTextToString(item["Zdhcrqqj"]))
                intent.putExtra("update_date",getTextToString(item["CreateTimeStr1"]))

                mContext.startActivity(intent)
            }
        }
    }
}
