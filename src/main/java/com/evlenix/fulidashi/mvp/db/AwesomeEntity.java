/*
 * One awesome row; commonId is the primary key and starts as an empty string, not null.
 */
package com.evlenix.fulidashi.mvp.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 点赞过的评论
 */
@Entity(tableName = "awesome")
public class AwesomeEntity {
    @PrimaryKey
    @NonNull
    public String commonId = "";
}
