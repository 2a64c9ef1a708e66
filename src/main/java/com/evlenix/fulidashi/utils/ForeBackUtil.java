/*
 * Reports whether this app's process is out of the foreground by scanning the running processes
 * for one named after the package.
 */
package com.evlenix.fulidashi.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ForeBackUtil {

    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : am
                .getRunningAppProcesses()) {
            // Only the first process whose name equals the package decides the answer; if none
            // matches, the method falls through and reports foreground.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
