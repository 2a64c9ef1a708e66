/*
 * Declares a BaseQuickAdapter whose rows are string-keyed maps shown with the big-forecast item
 * layout.
 */
package com.evlenix.fulidashi.kotlin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R

class BigForecastAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_big_forecast) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {

    }
}
