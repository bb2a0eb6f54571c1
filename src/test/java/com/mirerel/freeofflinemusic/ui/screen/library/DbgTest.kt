package com.mirerel.freeofflinemusic.ui.screen.library

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.mirerel.freeofflinemusic.AppHost
import com.mirerel.freeofflinemusic.TestMedia
import com.mirerel.freeofflinemusic.TestMedia.idle
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class DbgTest {
    private fun run(name: String, installFirst: Boolean, install: Boolean, tab: Boolean) {
        if (installFirst) TestMedia.install()
        AppHost.startMusicService()
        if (install && !installFirst) TestMedia.install()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        if (tab) { main.onItemSelect(1); idle() }
        val c = main.playbackController!!.mediaController!!
        c.transportControls.skipToQueueItem(0)
        idle()
        println("DBG $name skip queue=" + c.queue?.size + " state=" + c.playbackState)
        val s = com.mirerel.freeofflinemusic.data.model.Song().apply { title = "A"; data = "/sdcard/Music/a.mp3"; itemId = "a"; isOffline = true; duration = 200000 }
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("/sdcard/Music/a.mp3"), org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200000, 0))
        main.playSongs(0, listOf(s))
        repeat(30) { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) }
        println("DBG $name queue=" + c.queue?.size + " state=" + c.playbackState)
    }
    @Test fun a() = run("plain", false, false, false)
    @Test fun b() = run("installAfter", false, true, false)
    @Test fun c() = run("installFirst", true, true, false)
    @Test fun d() = run("installFirstTab", true, true, true)
}
