/*
 * Shows short toasts through the application context; showToastWithNetError is the fixed text for
 * a failed network call.
 */
package com.evlenix.fulidashi.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastWithNetError(Context context) {
        showToast(context, "网络连接失败，请检查网络");
    }
}
