/*
 * Room queries for the Song table, keyed by itemId for lookup and removal. SongDao_Impl runs them
 * synchronously, and its plain inserts fail rather than replace on a key clash.
 */
package com.mirerel.freeofflinemusic.core.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.mirerel.freeofflinemusic.data.model.Song;

import java.util.List;

/** The play queue, in id order. */
@Dao
public interface SongDao {

    @Query("SELECT * FROM Song ORDER BY id")
    List<Song> getAll();

    @Query("SELECT * FROM Song WHERE itemId = :itemId LIMIT 1")
    Song getByItemId(String itemId);

    @Query("DELETE FROM Song WHERE itemId = :itemId")
    void deleteByItemId(String itemId);

    @Query("DELETE FROM Song")
    void deleteAll();

    @Insert
    long insert(Song song);

    @Insert
    void insertAll(List<Song> songs);
}
