/*
 * Displays a fixed introduction image. initView loads a bundled bitmap resource through Glide and
 * delivers it to a TransformationUtils target that wraps the layout's ImageView.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.view.View
import android.widget.ImageView

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.basic.GlideApp
import com.evlenix.fulidashi.kotlin.util.TransformationUtils

class BriefIntroductionFragment: BasicFragment() {
    override fun initView(view: View) {
        val iv = view.findViewById<ImageView>(R.id.iv)
        GlideApp.with(this)
                .asBitmap()
                .load(R.mipmap.book_introduct)
                .into(TransformationUtils(iv))
    }

    override fun getLayout(): Int {
        return R.layout.fragment_brief_introduction
    }
}
