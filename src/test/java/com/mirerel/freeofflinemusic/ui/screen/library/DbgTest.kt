package com.mirerel.freeofflinemusic.ui.screen.library

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.mirerel.freeofflinemusic.AppHost
import com.mirerel.freeofflinemusic.TestMedia
import com.mirerel.freeofflinemusic.TestMedia.click
import com.mirerel.freeofflinemusic.TestMedia.idle
import com.mirerel.freeofflinemusic.TestMedia.queue
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class DbgTest {
    @Test
    fun dbg() {
        ShadowLog.stream = System.out
        AppHost.startMusicService()
        TestMedia.install()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.onItemSelect(1)
        idle()
        val music = main.findViewById<View>(R.id.myMusicTab)
        music.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        idle()
        println("DBG controller=" + main.playbackController!!.mediaController + " app.songs=" + (main.application as com.mirerel.freeofflinemusic.data.helper.App).songs.map { it.title + "@" + it.data })
        click(music, "C++ Blues", R.id.rootLayout)
        println("DBG queue=" + queue())
        val c = main.playbackController!!.mediaController!!
        println("DBG state=" + c.playbackState + " meta=" + c.metadata?.description)
        main.playSongs(0, (main.application as com.mirerel.freeofflinemusic.data.helper.App).songs)
        idle()
        println("DBG2 state=" + c.playbackState + " meta=" + c.metadata?.description)
    }
}
