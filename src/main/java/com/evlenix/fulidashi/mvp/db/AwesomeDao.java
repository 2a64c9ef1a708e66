/*
 * Room access to the awesome table: read every row, insert rows, delete one by its key.
 */
package com.evlenix.fulidashi.mvp.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AwesomeDao {
    @Query("SELECT * FROM awesome")
    List<AwesomeEntity> getAll();

    /**
     * With REPLACE, inserting an id that already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(AwesomeEntity... entities);

    @Delete
    void delete(AwesomeEntity entity);
}
