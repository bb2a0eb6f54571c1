/*
 * Stores one like flag per karaoke song, keyed by that song's id, so each song has at most one
 * row; a null id would let Room generate a key instead.
 */
package com.mirerel.freeofflinemusic.data.model.karaoke;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of table {@code h}: the like state ("1"/"0") of the karaoke song whose id is {@code _id}. */
@Entity(tableName = "h")
public class TimeLine {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Long id;
    @NonNull
    public String value;

    public TimeLine(Long id, @NonNull String value) {
        this.id = id;
        this.value = value;
    }
}
