/*
 * A stateless singleton of helpers for Android text display and loose value conversion. The
 * converters take Any?, parse its toString(), swallow any exception and fall back to a
 * caller-supplied default. getDeciNum and getDeciNum2 build on getDouble and getTextToString to
 * print whole numbers without decimals and other numbers with two. The span helpers rebuild a
 * TextView's text from its plain string, so any spans already on it are dropped before the new
 * ones are applied. The BigDecimal helpers take decimal strings and return a Double.
 */
package com.evlenix.fulidashi.kotlin.util

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.regex.Pattern

object TextUtil {
    /**
     * 设置颜色
     * @param text
     * @return
     */
    fun changColor(text: String, color: Int, start: Int, end: Int): SpannableStringBuilder {
        // setSpan throws if start or end lies outside the text or end is before start; with
        // EXCLUSIVE_EXCLUSIVE, text later typed at either edge stays uncolored. For example,
        // changColor("Total 15", c, 6, 8) colors only "15".
        val spannableStringBuilder = SpannableStringBuilder(text)
        val yellowSpan = ForegroundColorSpan(color)
        spannableStringBuilder.setSpan(yellowSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    /**
     * 获取去掉空格和换行的字符串
     * @param o
     * @return
     */
    fun getTextToString(o: Any?): String {
        var str: String
        if (o == null) {
            str = ""
        } else {
            try {
                // Like Java's trim, this strips spaces and control characters such as newlines
                // only at both ends; line breaks inside the text stay.
                str = o.toString().trim { it <= ' ' }
            } catch (e: Exception) {
                str = ""
            }
        }
        return str
    }

    /**
     * 获取EditText文本内容
     *
     * @param obj
     * @return
     */
    fun getEdittextToStr(obj: Any?): SpannableStringBuilder {
        // A null input gives an empty builder rather than null.
        val text: String = getTextToString(obj)
        return SpannableStringBuilder(text)
    }

    fun getInt(obj: Any?, defaultInt: Int): Int {
        var res = defaultInt
        if (obj != null) {
            try {
                // toInt is strict, so "3.0" or "abc" leaves the default in place.
                res = obj.toString().toInt()
            } catch (e: Exception) {
            }
        }
        return res
    }

    fun getIntOrNull(obj: Any?,defaultInt: Int?): Int? {
        var res = defaultInt
        if (obj != null) {
            try {
                // Unlike getInt, this parses as Double and truncates toward zero: "3.9" gives 3
                // and "-3.9" gives -3. Values beyond the Int range clamp to Int.MAX_VALUE or
                // Int.MIN_VALUE.
                val d = obj.toString().toDouble()
                res = d.toInt()
            } catch (e: Exception) {
            }
        }
        return res
    }

    /**
     * 将对象解析为Double，解析失败时返回默认值
     *
     * @param obj
     * @param defaultDouble
     * @return
     */
    fun getDouble(obj: Any?, defaultDouble:Double): Double {
        var res: Double
        try {
            // A null input short-circuits to the default without parsing; the value returned is m
            // exactly as parsed.
            val m = if (obj == null) defaultDouble else obj.toString().toDouble()
            val df = DecimalFormat("#.00")
            val result = df.format(m)
            res = m
        } catch (e: Exception) {
            // Any parse failure, such as "abc" or "", lands here.
            res = defaultDouble
        }

        return res
    }

    fun getString(obj: Any?, defaultStr: String): String {
        var res = defaultStr;
        if (obj != null) {
            try {
                // Every non-null object yields its toString(), so only null produces defaultStr.
                res = obj.toString()
            } catch (e: Exception) {
            }
        }
        return res
    }

    fun getStringOrNull(obj: Any?, defaultStr: String?): String? {
        var res = defaultStr;
        if (obj != null) {
            try {
                res = obj.toString()
            } catch (e: Exception) {
            }
        }
        return res
    }

    /**
     * 减
     *
     * @param m1
     * @param m2
     * @return
     */
    fun subDouble(m1: String, m2: String): Double {
        // Exact decimal arithmetic avoids binary rounding: "0.3" minus "0.1" gives 0.2, whereas
        // 0.3 - 0.1 on doubles gives 0.19999999999999998. A non-numeric or empty string throws
        // NumberFormatException, which is not caught.
        val bigdecimal = BigDecimal(m1).subtract(BigDecimal(m2))
        return bigdecimal.toDouble()
    }

    fun addDouble(m1: String, m2: String): Double {
        val bigdecimal = BigDecimal(m1).add(BigDecimal(m2))
        return bigdecimal.toDouble()
    }

    /**
     * 乘
     *
     * @param m1
     * @param m2
     * @return
     */
    fun mul(m1: String, m2: String): Double {
        val bigdecimal = BigDecimal(m1).multiply(BigDecimal(m2))
        return bigdecimal.toDouble()
    }

    /**
     * 除
     *
     * @param m1
     * @param m2
     * @param scale
     * 保留的小数位数
     * @return
     */
    fun div(m1: String, m2: String, scale: Int): Double {
        // A negative scale is rejected before any division is attempted.
        if (scale < 0) {
            throw IllegalArgumentException("Parameter error")
        }
        // The quotient is rounded half up to scale digits: div("10","3",2) gives 3.33 and
        // div("2","3",2) gives 0.67. A divisor of "0" throws ArithmeticException.
        val bigdecimal = BigDecimal(m1).divide(
            BigDecimal(m2),
            scale,
            BigDecimal.ROUND_HALF_UP
        )
        return bigdecimal.toDouble()
    }


    fun <T,V> isEmptyMap(mMap: Map<T,V>?): Boolean {
        // A null map counts as empty.
        return mMap ==  null || mMap.isEmpty()
    }

    fun <T> isEmptyList(mList : List<T>): Boolean {
        return mList.isEmpty()
    }

    fun getBoolean(obj: Any?, defaultBoolean: Boolean): Boolean {
        var res = defaultBoolean;
        if (obj != null) {
            try {
                // toBoolean is true only for "true" in any case; "1" or "yes" give false, not the
                // default. Only null yields defaultBoolean.
                res = obj.toString().toBoolean()
            } catch (e: Exception) {
            }
        }
        return res
    }

    fun setTextviewParkColor(tv: TextView, color: Int, star: Int, end: Int) {
        val builder = SpannableStringBuilder(tv.text.toString())
        val foregroundColorSpan = ForegroundColorSpan(color)
        builder.setSpan(foregroundColorSpan, star, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = builder
    }

    fun getDeciNum(object1: Any?): String {
        // Only null or a String equal to "" returns ""; a blank string like " " is formatted
        // instead.
        if (object1 != null && object1 != "") {
            val df = DecimalFormat("0.00")
            // Unparseable input becomes 0.0 and prints as "0".
            val m = getDouble(object1, 0.0)
            // Whole values drop decimals: 12.0 gives "12", 12.5 gives "12.50", and 0.456 gives
            // "0.46".
            val str: String = if (m % 1 == 0.0) {
                val s = m.toInt().toString()
                s
            } else {
                val t = df.format(m)
                t
            }
            return str
        }
        return ""
    }

    fun getDeciNum2(object1: Any?, defaultString : String): String {
        var res = defaultString;
        // The trimmed text is checked here, so null, "" and "  " all return defaultString rather
        // than "0".
        if (!TextUtils.isEmpty(getTextToString(object1))) {
            val df = DecimalFormat("0.00")
            val m = getDouble(object1, 0.0)
            res = if (m % 1 == 0.0) {
                "" + m.toInt()
            } else {
                df.format(m)
            }
        }
        return res
    }

    /**
     * 使用java正则表达式判断字符串是否全部由数字组成
     *
     * @param str
     * @return
     */
    fun isNumeric(str: String): Boolean {
        // Because * allows zero digits, "" counts as numeric, while "-1" and "1.5" do not, since
        // only ASCII 0-9 match.
        val pattern = Pattern.compile("[0-9]*") //正则表达式
        val isNum = pattern.matcher(str)
        return if (isNum.matches()) {
            true
        } else {
            false
        }
    }

    fun setTextviewParkColor(
        tv: TextView, color1: Int, color2: Int, star1: Int, end1: Int, star2: Int, end2: Int
    ) {
        val builder = SpannableStringBuilder(tv.text.toString())
        val foregroundColorSpan = ForegroundColorSpan(color1)
        val foregroundColorSpan2 = ForegroundColorSpan(color2)
        // Each range is applied independently, so the two ranges must each lie within the text.
        builder.setSpan(foregroundColorSpan, star1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(foregroundColorSpan2, star2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = builder
    }

    /**
     * Returns true only when every character falls in the CJK ideograph range U+4E00–U+9FA5,
     * checking one character at a time. "中a" fails at index 1, and an empty string returns true.
     * Characters outside the basic plane are split into surrogates and fail.
     */
    fun isContainChinese(str: String): Boolean {
        val length = str.length
        if (length > 0) {
            var i = 0
            while (true) {
                val p = Pattern.compile("[\u4E00-\u9FA5]")
                val m = p.matcher(str.substring(i, i + 1))
                if (!m.find()) {
                    return false
                } else if (i + 1 < length) {
                    i++
                } else {
                    return true
                }
            }
        } else {
            return true
        }
    }


    /**
     * A null resource id leaves that side empty, so passing all nulls clears every compound
     * drawable. An invalid id makes getDrawable throw Resources.NotFoundException.
     */
    fun setTvDrawable(
        tv: TextView,
        resources: Resources,
        leftRes: Int?,
        topRes: Int?,
        rightRes: Int?,
        bottomRes: Int?
    ) {
        var drawableL: Drawable? = null
        var drawableT: Drawable? = null
        var drawableR: Drawable? = null
        var drawableB: Drawable? = null
        if (leftRes != null) {
            drawableL = ResourcesCompat.getDrawable(resources, leftRes, null)
            // setCompoundDrawables draws nothing for a drawable without bounds, so each one is
            // sized to its minimum width and height here.
            drawableL?.setBounds(
                0,
                0,
                drawableL.minimumWidth,
                drawableL.minimumHeight
            )
        }

        if (topRes != null) {
            drawableT = ResourcesCompat.getDrawable(resources, topRes, null)
            drawableT?.setBounds(
                0,
                0,
                drawableT.minimumWidth,
                drawableT.minimumHeight
            )
        }

        if (rightRes != null) {
            drawableR = ResourcesCompat.getDrawable(resources, rightRes, null)
            drawableR?.setBounds(
                0,
                0,
                drawableR.minimumWidth,
                drawableR.minimumHeight
            )
        }

        if (bottomRes != null) {
            drawableB = ResourcesCompat.getDrawable(resources, bottomRes, null)
            drawableB?.setBounds(
                0,
                0,
                drawableB.minimumWidth,
                drawableB.minimumHeight
            )
        }
        tv.setCompoundDrawables(drawableL, drawableT, drawableR, drawableB)
    }


    fun setTextParkSizeAndColor(tv: TextView, tvSize: Int, color: Int, star: Int, end: Int) {
        val builder = SpannableStringBuilder(tv.text.toString())
        // AbsoluteSizeSpan(int) treats tvSize as pixels, not sp or dp.
        builder.setSpan(AbsoluteSizeSpan(tvSize), star, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(color), star, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = (builder)
    }

    /* 
        * Android 获取一个View的宽高 
         */
    fun getWidth(view: View): Int { //计算视图的宽高
        // Measuring with UNSPECIFIED in both directions lets the view report its wanted size
        // before layout, ignoring parent limits. This overwrites the view's measured dimensions.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val width = view.measuredWidth //获取宽度

        return width
    }

    fun getHeight(view: View): Int { //计算视图的宽高
        // Same measurement as getWidth, so calling both measures the view twice.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val height = view.measuredHeight //获取高度
        return height
    }
}
