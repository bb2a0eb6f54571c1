/*
 * Test helper whose reset clears the app's singletons by reflection; startMusicService calls reset
 * before creating the service, so every test begins with fresh state and a service it can bind to.
 */
package com.mirerel.freeofflinemusic

import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import com.mirerel.freeofflinemusic.data.room.KaraokeRoomDb
import com.mirerel.freeofflinemusic.data.room.SongRoomDb
import com.mirerel.freeofflinemusic.storage.DataStorage
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.mirerel.freeofflinemusic.services.MusicService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * What the device does for the app under Robolectric: creates MusicService and hands its binder to
 * the activities' MediaBrowserCompat when they bind to it.
 */
object AppHost {
    /**
     * Robolectric keeps static fields from one test to the next while it gives each test a new
     * application: forget the app's per-process singletons so each test starts as a fresh process.
     */
    fun reset() {
        for (cls in listOf(SongRoomDb::class.java, KaraokeRoomDb::class.java, AppSettings::class.java, DataStorage::class.java)) {
            // Each listed class must declare a static field named instance or getDeclaredField
            // throws; a Room database held there is closed before the field is nulled, so no open
            // connection carries into the next test.
            val field = cls.getDeclaredField("instance").apply { isAccessible = true }
            (field.get(null) as? androidx.room.RoomDatabase)?.close()
            field.set(null, null)
        }
    }

    fun startMusicService(): ServiceController<MusicService> {
        reset()
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(MusicService::class.java).create()
        // Uses the media browser service action so the service returns the binder a
        // MediaBrowserCompat expects.
        val binder = controller.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), binder)
        return controller
    }
}
