package com.evlenix.fulidashi;

import android.app.Application;

/**
 * Starts what may only run after the user agreed to the privacy policy; safe to call more than once.
 */
public class InitHelper {
    private static boolean initialized;

    public static synchronized void initSdk(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
    }
}
