/*
 * Declares a BaseQuickAdapter whose rows are string-keyed maps shown with the
 * historical-achievements item layout.
 */
package com.evlenix.fulidashi.kotlin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R

class HistoricalAchievementsAdapter :
    BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_rv_histroy_achievements) {
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
    }
}
