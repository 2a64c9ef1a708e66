/*
 * Shows the research center introduction as two images chosen by the "type" intent extra, with a
 * back button that closes the screen. initData loads both images through Glide as bitmaps into
 * TransformationUtils targets that wrap the image views, using the loading picture as placeholder
 * and on error.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.view.View
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.basic.GlideApp
import com.evlenix.fulidashi.kotlin.util.TransformationUtils
import kotlinx.android.synthetic.main.activity_research_comm.*

class ResearchCommActivity : BasicActivity(), View.OnClickListener {

    private var type = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_research_comm
    }

    override fun initData() {
        // A missing extra is read as 1, and any value other than 1 selects the second pair of
        // images.
        type = intent.getIntExtra("type", 1)
        GlideApp.with(this).asBitmap()
            .load(if (type == 1) R.mipmap.icon_research_introduct else R.mipmap.icon_research_method)
            .placeholder(R.mipmap.pic_loading).error(R.mipmap.pic_loading).into(TransformationUtils(iv_top))
        GlideApp.with(this).asBitmap()
            .load(if (type == 1) R.mipmap.icon_research_content1 else R.mipmap.icon_research_content2)
            .placeholder(R.mipmap.pic_loading).error(R.mipmap.pic_loading).into(TransformationUtils(iv_content))
    }

    override fun initView() {
        tv_center_title.text = "研究中心简介"
        iv_back.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_back -> {
                finish()
            }
        }
    }

}
