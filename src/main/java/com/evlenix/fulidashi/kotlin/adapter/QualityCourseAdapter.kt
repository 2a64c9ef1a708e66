/*
 * Binds lecture videos of type BigShotVideoListModel.ValueBean into rows with the title, lecturer,
 * date, view count and thumbnail. Tapping the play area starts PlayerActivity. The thumbnail and
 * the player's cover image are both built by putting the same server base address in front of
 * item.img, so they change together.
 */
package com.evlenix.fulidashi.kotlin.adapter

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.PlayerActivity
import com.evlenix.fulidashi.kotlin.util.TransformationUtils
import com.evlenix.fulidashi.mvp.model.BigShotVideoListModel
import com.evlenix.fulidashi.utils.SPUtils
import java.text.SimpleDateFormat

/**
 * 讲课视频
 */
class QualityCourseAdapter : BaseQuickAdapter<BigShotVideoListModel.ValueBean, BaseViewHolder>(R.layout.item_rv_quality_course) {
    override fun convert(helper: BaseViewHolder?, item: BigShotVideoListModel.ValueBean) {
        val format1 = SimpleDateFormat("yyyy年MM月dd日")
        val format = SimpleDateFormat("yyyy-MM-dd")
        val createTimeStr1 = item.createTimeStr1
        val s = createTimeStr1.replace("年", "-")
            .replace("月", "-")
            .replace("日", "-")
        val parse = format.parse(s)
        if (helper == null) return
        // The shown date comes from getCreateTimeStr2, reformatted with yyyy-MM-dd so only its
        // leading date part remains. The lecturer name is prefixed with 主讲人: and the click count
        // is followed by 人观看.
        helper.setText(R.id.rv_course_title, item.videoTitle)
            .setText(R.id.rv_course_name, "主讲人:${item.teacherName}")
            .setText(R.id.rv_course_data, format.format(format.parse(item.getCreateTimeStr2())))
            .setText(R.id.rv_course_see, "${item.clickNum}人观看")
        val view = helper.getView<ImageView>(R.id.rv_course_iv_icon)
        // The image is loaded as a Bitmap and delivered to a TransformationUtils wrapper around
        // the view, not straight into the ImageView.
        Glide.with(mContext)
            .asBitmap()
            .load("http://www.app-server.example/${item.img}")
            .error(R.mipmap.pic_loading)
            .placeholder(R.mipmap.pic_loading)
            .into(TransformationUtils(view))

        helper.getView<RelativeLayout>(R.id.rv_play).setOnClickListener {
            SPUtils.getInstance(mContext).getSP().getString("userid", "")
            val intent = Intent(mContext, PlayerActivity::class.java)
            // TextUtils.isEmpty is true for both null and an empty title, so in either case "" is
            // sent.
            intent.putExtra("video_title", if (!TextUtils.isEmpty(item.videoTitle)) item.videoTitle else "")
            intent.putExtra("video_url", item.appUrl)
            intent.putExtra("video_img", "http://www.app-server.example/${item.img}")
            intent.putExtra("video_id", item.id)
            // This adapter sends the fixed "GetGuVideoContent" and type 2 with every item, next to
            // the item's own id and appUrl.
            intent.putExtra("video_post_url", "GetGuVideoContent")
            intent.putExtra("video_type", 2)
            mContext.startActivity(intent)
        }
    }
}
