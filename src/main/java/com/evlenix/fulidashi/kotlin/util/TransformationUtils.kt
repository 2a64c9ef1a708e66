package com.evlenix.fulidashi.kotlin.util

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

/**
 * Shows a bitmap at the ImageView's width, with the height that keeps the bitmap's aspect.
 */
class TransformationUtils(private val target: ImageView) : ImageViewTarget<Bitmap>(target) {

    override fun setResource(resource: Bitmap?) {
        if (resource == null) return
        view.setImageBitmap(resource)
        val width = target.width
        if (width > 0 && resource.width > 0) {
            val params = target.layoutParams
            params.height = width * resource.height / resource.width
            target.layoutParams = params
        }
    }
}
