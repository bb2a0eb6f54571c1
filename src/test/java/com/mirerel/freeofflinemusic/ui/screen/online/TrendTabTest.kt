/*
 * One test opens the trend tab before any TrendServer runs, so the first load fails into the empty
 * message. It takes the port from the trend_server_url resource and connects the session shadows
 * to a started MusicService so taps can play. TrendServer then starts on that port, and a tap on
 * the top loader retries. The list is scrolled to its end twice to load pages 2 and 3, and a song
 * from page 2 is played with the whole list as its queue. That song's menu then appends it to the
 * queue.
 */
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
import com.mirerel.freeofflinemusic.ui.screen.main.SessionMetadata
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionMediaController
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionTransportControls
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionWithMetadata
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
 * The trend tab from the main screen, against the stand-in server started here on the port of
 * `trend_server_url`: empty state while it is down and retry on tap, first page, next pages on
 * scroll, a tap on a later page's song plays that song, "more" opens that song's menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowSessionTransportControls::class, ShadowSessionWithMetadata::class, ShadowSessionMediaController::class])
class TrendTabTest {

    @Test
    fun listsPagesPlaysTheTappedSongOpensItsMenuAndRetriesFromTheEmptyState() {
        // Uri.getPort gives -1 when the URL names no port.
        val port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.trend_server_url)).port
        // Clears metadata and controllers left by earlier tests before the new session sets any.
        SessionMetadata.reset()
        ShadowSessionTransportControls.connect(AppHost.startMusicService().get())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 2 is the trend tab; with no server running yet, its first load fails.
        main.onItemSelect(2)
        idle()
        val trend = main.findViewById<View>(R.id.trendTab)
        // topLoader shows the empty state and also takes the retry tap.
        val status = trend.findViewById<View>(R.id.topLoader)
        assertTrue(texts(trend).toString(), texts(trend).contains(main.getString(R.string.trend_empty_message)))

        val server = TrendServer.start(port)
        try {
            status.performClick()
            idle()
            assertFalse(status.isShown)
            assertTrue(texts(trend).containsAll(listOf("Morning Light", "River Song")))
            // "Last Train" is on a later page, so its absence shows that only page 1 has loaded.
            assertFalse(texts(trend).contains("Last Train"))

            // 20 songs, 8 a page: page 2 follows at once (the list nears its end), page 3 on scrolling
            val list = find(trend, RecyclerView::class.java)!!
            // Page 2 is already in, so itemCount is 16 and this scrolls to position 15, which
            // brings in page 3.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            idle()
            // itemCount is now 20, so this scrolls to position 19.
            list.scrollToPosition(list.adapter!!.itemCount - 1) // to page 3's end
            idle()
            assertTrue(texts(trend).containsAll(listOf("Silver Moon", "Last Train")))

            // song 14, the 6th of page 2
            click(trend, "Silver Moon", R.id.rootLayout)
            // The tap plays through the transport controls shadow, and the title comes back
            // through the metadata shadows.
            assertEquals("Silver Moon", main.playbackController!!.mediaController!!.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            // The queue is the whole loaded list, 8 + 8 + 4 = 20 songs, not only the page that was
            // tapped.
            assertEquals(20, queue().size)

            // option_img is the row's more button; the PopupMenu it opens is recorded by
            // ShadowPopupMenu.
            click(trend, "Silver Moon", R.id.option_img)
            val menu = ShadowPopupMenu.getLatestPopupMenu().menu
            // Titles are compared as displayed, so this depends on the default English strings.
            assertEquals(listOf("Play next", "Add to queue"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
            // Runs item 1, "Add to queue", by its id as if it were chosen.
            menu.performIdentifierAction(menu.getItem(1).itemId, 0)
            idle()
            assertEquals("Silver Moon", queue().last())
        } finally {
            // Stopping in finally frees the port even when an assertion fails, so later tests can
            // start a server on it.
            server.stop()
        }
    }
}
