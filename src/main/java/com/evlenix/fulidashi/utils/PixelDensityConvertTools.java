/*
 * Converts dp, sp, inches, points and millimetres to whole pixels using the current display
 * metrics; each public method passes its unit to one shared rounding helper.
 */
package com.evlenix.fulidashi.utils;

import android.content.Context;
import android.util.TypedValue;

/***** 像素（或密度）转换工具 *****/

public class PixelDensityConvertTools {

    /***** 由密度转换为像素 *****/
    public static int dp2px(Context context, float density) {
        return pixels(TypedValue.COMPLEX_UNIT_DIP, density, context);
    }

    /***** 由字号尺寸转换为像素 *****/
    public static int sp2dp(Context context, float fontSize) {
        // Returns pixels, scaled by display density times the user's font scale.
        return pixels(TypedValue.COMPLEX_UNIT_SP, fontSize, context);
    }

    /***** 由英寸尺寸转换为像素 *****/
    public static int in2px(Context context, float inch) {
        return pixels(TypedValue.COMPLEX_UNIT_IN, inch, context);
    }

    /***** 由点数尺寸转换为像素 *****/
    public static int pt2px(Context context, float pt) {
        return pixels(TypedValue.COMPLEX_UNIT_PT, pt, context);
    }

    /***** 由毫米尺寸转换为像素 *****/
    public static int mm2px(Context context, float mm) {
        return pixels(TypedValue.COMPLEX_UNIT_MM, mm, context);
    }

    private static int pixels(int unit, float originalValue, Context context) {
        float newValue = TypedValue.applyDimension(unit, originalValue, context.getResources().getDisplayMetrics());
        // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 10dp at density
        // 2.625 gives 26.25 and becomes 26, while 1.5dp gives 3.9375 and becomes 4.
        return (int) (newValue + 0.5f);
    }
}
