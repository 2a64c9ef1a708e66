/*
 * Room database at version 1 with the single awesome table, reached through getAwesomeDao.
 */
package com.evlenix.fulidashi.mvp.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * 本地数据库：记录用户点赞过的评论 id
 */
@Database(entities = {AwesomeEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract AwesomeDao getAwesomeDao();
}
