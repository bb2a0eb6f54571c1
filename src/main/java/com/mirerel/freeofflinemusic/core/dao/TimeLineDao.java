/*
 * Room DAO for TimeLine rows in table h: getAll reads every row, and insert overwrites any
 * existing row it clashes with on a unique key.
 */
package com.mirerel.freeofflinemusic.core.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mirerel.freeofflinemusic.data.model.karaoke.TimeLine;

import java.util.List;

@Dao
public interface TimeLineDao {
    @Query("SELECT * FROM h")
    List<TimeLine> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TimeLine timeLine);
}
