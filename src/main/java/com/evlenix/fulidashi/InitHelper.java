package com.evlenix.fulidashi;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts what may only run after the user agreed to the privacy policy; safe to call more than once.
 */
public class InitHelper {
    private static Application initialized;

    public static synchronized void initSdk(Application application) {
        if (initialized == application) {
            return;
        }
        initialized = application;
        JPushInterface.init(application);
    }
}
