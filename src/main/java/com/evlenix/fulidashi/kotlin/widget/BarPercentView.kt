package com.evlenix.fulidashi.kotlin.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 横向百分比进度条
 */
class BarPercentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var percentage = 0f

    /** 0..100；ObjectAnimator 以属性 "percentage" 调用 */
    fun setPercentage(percentage: Float) {
        this.percentage = percentage.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        paint.color = Color.parseColor("#E5E5E5")
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, paint)
        paint.color = Color.parseColor("#FF8A00")
        canvas.drawRoundRect(0f, 0f, width * percentage / 100f, height.toFloat(), radius, radius, paint)
    }
}
