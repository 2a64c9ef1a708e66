/*
 * Keeps one wrapper around the private preferences file fulidashi, built lazily from the
 * application context and rebuilt when a different application context arrives. put picks the
 * typed setter from the value's runtime class and writes asynchronously.
 */
package com.evlenix.fulidashi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file.
 */
public class SPUtils {
    private static SPUtils instance;
    private final Context app;
    private final SharedPreferences sp;

    private SPUtils(Context app) {
        this.app = app;
        sp = app.getSharedPreferences("fulidashi", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        if (context == null) {   // a fragment not yet attached (setUserVisibleHint) uses the app's instance
            // Before any call with a non-null context this is null.
            return instance;
        }
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SPUtils(context.getApplicationContext());
        }
        return instance;
    }

    public SharedPreferences getSP() {
        return sp;
    }

    /** Stores String, Integer, Boolean, Long and Float values as their own types. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and any other type are stored via toString(), e.g. a Double 1.5 becomes the
            // string "1.5"; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and disk in the background, so an immediate read sees the
        // value.
        editor.apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
