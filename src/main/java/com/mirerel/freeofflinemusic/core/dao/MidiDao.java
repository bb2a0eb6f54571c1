/*
 * Room access to the midis table that only reads, returning KaraokeSong objects; MidiDao_Impl runs
 * both queries synchronously.
 */
package com.mirerel.freeofflinemusic.core.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong;

import java.util.List;

@Dao
public interface MidiDao {
    @Query("SELECT * FROM midis")
    List<KaraokeSong> getAll();

    @Query("SELECT * FROM midis WHERE _id = :id LIMIT 1")
    KaraokeSong getById(long id);
}
