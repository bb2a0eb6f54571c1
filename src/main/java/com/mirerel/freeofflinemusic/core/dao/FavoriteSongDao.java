/*
 * Declares the Room queries over the FavoriteSong table, which FavoriteSongDao_Impl carries out.
 * Each call blocks its thread until SQLite answers.
 */
package com.mirerel.freeofflinemusic.core.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mirerel.freeofflinemusic.data.model.FavoriteSong;

import java.util.List;

/** The favourite songs. */
@Dao
public interface FavoriteSongDao {

    @Query("SELECT * FROM FavoriteSong ORDER BY id")
    List<FavoriteSong> getAll();

    /**
     * Looks up by itemId rather than the numeric id. A null itemId matches no row, since SQL's =
     * never holds against NULL.
     */
    @Query("SELECT * FROM FavoriteSong WHERE itemId = :itemId LIMIT 1")
    FavoriteSong getByItemId(String itemId);

    @Query("DELETE FROM FavoriteSong WHERE itemId = :itemId")
    void deleteByItemId(String itemId);

    /** A song already liked (same data and itemId) is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(FavoriteSong song);
}
