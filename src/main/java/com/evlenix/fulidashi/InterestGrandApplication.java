package com.evlenix.fulidashi;

import android.app.Application;

import androidx.room.Room;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.evlenix.fulidashi.mvp.db.AppDatabase;
import com.evlenix.fulidashi.utils.SPUtils;

/**
 * The application: logging first (every request is logged), then the SDKs once the user has agreed to the privacy
 * policy (LeadingActivity starts them on the first run).
 */
public class InterestGrandApplication extends Application {
    public static InterestGrandApplication mInstance;
    private static AppDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        XLog.init(LogLevel.ALL);
        db = Room.databaseBuilder(this, AppDatabase.class, "fulidashi.db").build();
        if (!SPUtils.getInstance(this).getSP().getBoolean("first_use1", true)) {
            InitHelper.initSdk(this);
        }
    }

    public static AppDatabase getDb() {
        return db;
    }
}
