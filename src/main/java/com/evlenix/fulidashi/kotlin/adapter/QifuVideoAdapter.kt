package com.evlenix.fulidashi.kotlin.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.GlideApp
import com.evlenix.fulidashi.mvp.model.QifuVideoModel

/**
 * 启富视频：标题、主讲人、时间、观看人数，播放按钮 tv_play 交给列表的子控件点击
 */
class QifuVideoAdapter : BaseQuickAdapter<QifuVideoModel.ValueBean, BaseViewHolder>(R.layout.item_jgt) {
    override fun convert(helper: BaseViewHolder?, item: QifuVideoModel.ValueBean) {
        if (helper == null) return
        helper.setText(R.id.tv_title, item.videoTitle)
            .setText(R.id.tv_teacher, item.teacherName)
            .setText(R.id.tv_time, item.createTimeStr2)
            .setText(R.id.tv_read_num, "${item.clickNum}人观看")
            .addOnClickListener(R.id.tv_play)
        GlideApp.with(mContext)
            .load("http://www.videohost.example/${item.img}")
            .placeholder(R.mipmap.pic_loading)
            .error(R.mipmap.pic_loading)
            .into(helper.getView<ImageView>(R.id.iv))
    }
}
