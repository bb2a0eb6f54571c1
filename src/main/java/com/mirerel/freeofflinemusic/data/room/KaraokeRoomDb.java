/*
 * Gives the app one shared Room database for the karaoke tables, built from the application
 * context so it holds no Activity. getInstance uses double-checked locking on a volatile field, so
 * concurrent first calls build only one instance and later calls skip the lock. On first creation
 * Room copies the prepackaged file from assets as the starting content. After that the copy on the
 * device is opened, so like flags written later persist.
 */
package com.mirerel.freeofflinemusic.data.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mirerel.freeofflinemusic.core.dao.MidiDao;
import com.mirerel.freeofflinemusic.core.dao.TimeLineDao;
import com.mirerel.freeofflinemusic.data.model.karaoke.TimeLine;
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong;

/** The karaoke songs (shipped prepackaged in assets) and their like states. */
@Database(entities = {KaraokeSong.class, TimeLine.class}, version = 2, exportSchema = false)
public abstract class KaraokeRoomDb extends RoomDatabase {
    private static volatile KaraokeRoomDb instance;

    public abstract MidiDao midiDao();

    public abstract TimeLineDao timeLineDao();

    public static KaraokeRoomDb getInstance(Context context) {
        if (instance == null) {
            synchronized (KaraokeRoomDb.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), KaraokeRoomDb.class, "karaoke.db")
                            .createFromAsset("karaoke/karaoke.db")
                            .build();
                }
            }
        }
        return instance;
    }
}
