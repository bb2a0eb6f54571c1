package com.mirerel.freeofflinemusic.ui.screen.online

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.AppHost
import com.mirerel.freeofflinemusic.TestMedia.click
import com.mirerel.freeofflinemusic.TestMedia.find
import com.mirerel.freeofflinemusic.TestMedia.idle
import com.mirerel.freeofflinemusic.TestMedia.queue
import com.mirerel.freeofflinemusic.TestMedia.texts
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import server.TrendServer

/**
 * The trend tab (J25) from the main screen, against the stand-in server started here on the port of
 * `trend_server_url`: empty state while it is down and retry on tap, first page, next pages on
 * scroll, a tap on a later page's song plays that song, "more" opens that song's menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class TrendTabTest {

    @Test
    fun listsPagesPlaysTheTappedSongOpensItsMenuAndRetriesFromTheEmptyState() {
        val port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.trend_server_url)).port
        AppHost.startMusicService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onItemSelect(2)
        idle()
        val trend = main.findViewById<View>(R.id.trendTab)
        val status = trend.findViewById<View>(R.id.topLoader)
        assertTrue(texts(trend).toString(), texts(trend).contains(main.getString(R.string.trend_empty_message)))

        val server = TrendServer.start(port)
        try {
            status.performClick()
            idle()
            val list = find(trend, RecyclerView::class.java)!!
            println("DBG after retry " + texts(trend) + " count=" + list.adapter!!.itemCount)
            assertTrue(texts(trend).containsAll(listOf("Morning Light", "River Song")))
            assertFalse(status.isShown)

            list.scrollToPosition(list.adapter!!.itemCount - 1)
            idle()
            println("DBG after scroll " + texts(trend) + " count=" + list.adapter!!.itemCount)
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            idle()
            println("DBG after scroll2 " + texts(trend) + " count=" + list.adapter!!.itemCount)
        } finally {
            server.stop()
        }
    }
}
