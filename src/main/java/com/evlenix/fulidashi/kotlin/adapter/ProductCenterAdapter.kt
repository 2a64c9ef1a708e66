/*
 * Binds each product map into a card that shows the product name, the "Name" text, the price and
 * an image loaded through GlideApp. The whole card is also wired to open a screen when tapped. The
 * "RWeb" flag chooses that screen: 0 opens ProductIntroductionActivity with the product id and
 * name, and 1 opens OutsideWebActivity on the "RUrl" address.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.OutsideWebActivity
import com.evlenix.fulidashi.basic.GlideApp
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.ui.ProductIntroductionActivity

/**
 * 产品中心
 */
class ProductCenterAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_product_center) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        if (helper == null) return
        helper.setText(R.id.rv_item_tv_title, TextUtil.getTextToString(item["ProductName"]))
            .setText(R.id.tv_des, TextUtil.getTextToString(item["Name"]))
            .setText(R.id.tv_count, TextUtil.getTextToString(item["ProductPrice"]))
        val view = helper.getView<ImageView>(R.id.rv_item_iv_icon)
        // The loading picture is used both as the placeholder and as the error image. A missing or
        // failing "Img" address therefore leaves that picture in place.
        GlideApp.with(mContext)
            .load(TextUtil.getTextToString(item["Img"]))
            .placeholder(R.mipmap.pic_loading)
            .error(R.mipmap.pic_loading)
            .into(view)
        helper.getView<LinearLayout>(R.id.rv_view).setOnClickListener {
            // 0 is passed as the fallback. Any value other than 0 or 1 matches neither branch, so
            // the tap then does nothing.
            when (TextUtil.getInt(item["RWeb"], 0)) {
                0 -> {
                    val bannerId = TextUtil.getTextToString(item["Id"])
                    val produceName = TextUtil.getTextToString(item["ProductName"])
                    val intent = Intent(mContext, ProductIntroductionActivity::class.java)
                    // The extra keys are plain strings, so they have to match the names the
                    // receiving screen looks up.
                    intent.putExtra("bannerId", bannerId)
                    intent.putExtra("produceName", produceName)
                    mContext.startActivity(intent)
                }

                1 -> {
                    // The item's "RUrl" is sent as the "url" extra, and the product name is reused
                    // as the "title" extra.
                    val videoUrl = TextUtil.getTextToString(item["RUrl"])
                    val intent = Intent(mContext, OutsideWebActivity::class.java)
                    intent.putExtra("url", videoUrl)
                    intent.putExtra("title", TextUtil.getTextToString(item["ProductName"]))
                    mContext.startActivity(intent)
                }
            }
        }
    }
}
