/*
 * Binds each map-shaped record into an item_live_prompt row that shows its title and creation
 * time. Tapping the row opens LivePromptDetailActivity for that record.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.content.Intent
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.kotlin.activity.LivePromptDetailActivity
import com.evlenix.fulidashi.kotlin.activity.NoticeDetailActivity
import com.evlenix.fulidashi.kotlin.util.TextUtil

class LivePromptHistroyAdapter : BaseQuickAdapter<Map<String, *>, BaseViewHolder>(R.layout.item_live_prompt) {
    /**
     * BaseQuickAdapter calls this once per bound row. When the holder is null the method returns
     * before touching any view, so that row stays unbound.
     */
    override fun convert(helper: BaseViewHolder?, item: Map<String, *>) {
        if (helper == null) return
        helper.setText(R.id.live_prompt_title, TextUtil.getTextToString(item["Title"]))
            .setText(R.id.live_prompt_time, TextUtil.getTextToString(item["CreateTimeStr1"]))
        // The lambda captures this row's item, so each tap sends the "Id" of the row that was
        // tapped. The extra key is NoticeDetailActivity.ARTICLE_ID, so renaming that constant also
        // changes what the detail screen receives.
        helper.getView<LinearLayout>(R.id.live_ll).setOnClickListener {
            val intent = Intent(mContext, LivePromptDetailActivity::class.java)
            intent.putExtra(NoticeDetailActivity.ARTICLE_ID, TextUtil.getTextToString(item["Id"]))
            mContext.startActivity(intent)
        }

    }
}
