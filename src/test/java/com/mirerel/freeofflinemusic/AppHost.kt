package com.mirerel.freeofflinemusic

import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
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
    fun startMusicService(): ServiceController<MusicService> {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(MusicService::class.java).create()
        val binder = controller.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), binder)
        return controller
    }
}
