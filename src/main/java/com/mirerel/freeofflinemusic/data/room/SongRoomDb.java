/*
 * Gives the app one shared Room database for the queue and the favourites, built lazily with
 * double-checked locking on a volatile field. fallbackToDestructiveMigration means that when the
 * stored schema version differs and no migration is provided, Room drops and recreates the tables.
 * The queue and the favourites are then lost, but the database still opens.
 */
package com.mirerel.freeofflinemusic.data.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mirerel.freeofflinemusic.core.dao.FavoriteSongDao;
import com.mirerel.freeofflinemusic.core.dao.SongDao;
import com.mirerel.freeofflinemusic.data.model.FavoriteSong;
import com.mirerel.freeofflinemusic.data.model.Song;

/** The play queue ({@code Song}) and the favourites ({@code FavoriteSong}). */
@Database(entities = {Song.class, FavoriteSong.class}, version = 2, exportSchema = false)
public abstract class SongRoomDb extends RoomDatabase {

    private static final String DB_NAME = "songs.db";

    private static volatile SongRoomDb instance;

    public abstract SongDao songDao();

    public abstract FavoriteSongDao favoriteSongDao();

    public static SongRoomDb getInstance(Context context) {
        if (instance == null) {
            synchronized (SongRoomDb.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), SongRoomDb.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
