/*
 * Robolectric tests of playback across MusicService, the main screen's mini player, the full
 * player, the queue screen and the notification. The three fake songs a, b and c are registered
 * with ShadowMediaPlayer in media(), which runs before each test. Each test starts the service and
 * connects the shadow transport controls to it. It then builds the main screen, calls playSongs
 * and reads the result through main.playbackController's media controller. Progress animators are
 * checked through private fields read by reflection.
 */
package com.mirerel.freeofflinemusic.ui.screen.main

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.AppHost
import com.mirerel.freeofflinemusic.TestMedia
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.services.PlayReporter
import com.mirerel.freeofflinemusic.ui.screen.mediaplayer.MusicPlayerActivity
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.MiniPlayerActivity
import com.mirerel.freeofflinemusic.ui.screen.queue.QueueActivity
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.sing.karaoke.offline.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/**
 * Playback: a list plays through MusicService, the mini player and the full player
 * show it, next goes on, the queue lists it and a tap plays that song, the notification is posted,
 * the sleep timer's broadcast pauses; an audio file opened from another app plays in front of
 * the queue. A player left while playing stops its progress animator.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowSessionTransportControls::class, ShadowSessionWithMetadata::class, ShadowSessionMediaController::class])
class PlaybackTest {

    /**
     * 30 rounds of 100 ms advance the main looper by 3 s. Each round also sleeps 20 ms of real
     * time, 600 ms in all, for work on other threads.
     */
    private fun idle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /**
     * The data path and duration match the sources registered in media(). The item id is also what
     * the current-song setting stores.
     */
    private fun song(id: String, title: String) = Song().apply {
        this.title = title
        artistName = "Artist $id"
        data = "/sdcard/Music/$id.mp3"
        itemId = id
        isOffline = true
        duration = 200000
    }

    /**
     * Looks the field up on owner, which may be a superclass of the screen. A null animator counts
     * as not running.
     */
    private fun animating(screen: Any, owner: Class<*>, field: String) =
        (owner.getDeclaredField(field).apply { isAccessible = true }.get(screen) as ValueAnimator?)?.isRunning == true

    @Before
    fun media() {
        SessionMetadata.reset()
        // frames (the players' progress animators) run only as the test's clock goes on, so a
        // song does not reach its end while the test idles
        ShadowChoreographer.setPaused(true)
        // Each path is registered with 200000 ms and no preparation delay. An unregistered path
        // cannot be prepared by the shadow player.
        for (id in listOf("a", "b", "c")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/$id.mp3"), ShadowMediaPlayer.MediaInfo(200000, 0))
        }
    }

    @Test
    fun listPlaysWithMiniPlayerFullPlayerQueueNotificationAndTimer() {
        val service = AppHost.startMusicService()
        ShadowSessionTransportControls.connect(service.get())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()

        // Index 0 starts the list at Song A.
        main.playSongs(0, listOf(song("a", "Song A"), song("b", "Song B")))
        idle()
        val controller = main.playbackController!!.mediaController!!
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState.state)
        assertEquals("Song A", controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        // mini player
        assertTrue(main.findViewById<View>(R.id.myLayoutBottom).isShown)
        assertEquals("Song A", main.findViewById<TextView>(R.id.myTextViewMediaTitle).text.toString())
        // media notification
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)

        // next
        controller.transportControls.skipToNext()
        idle()
        assertEquals("Song B", controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        // The current song setting stores the item id "b", not the title.
        assertEquals("b", AppSettings.getInstance(main).currentSongId)

        // full player; its "more" menu leaves no view of the screen in the view model
        val playerScreen = Robolectric.buildActivity(MusicPlayerActivity::class.java).setup()
        val player = playerScreen.get()
        idle()
        assertEquals("Song B", player.findViewById<TextView>(R.id.myTextViewMediaTitle).text.toString())
        player.findViewById<View>(R.id.myImageButtonMore).performClick()
        idle()
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu())
        // Opening the popup must leave no anchor view in the view model's queue state.
        assertNull(player.getBaseViewModel()!!.queueState.value!!.anchorView)
        // leaving it while playing stops its progress animator
        assertTrue(animating(player, MusicPlayerActivity::class.java, "animator"))
        // The screen is destroyed while playing, and its animator must no longer be running
        // afterwards.
        playerScreen.pause().stop().destroy()
        assertFalse(animating(player, MusicPlayerActivity::class.java, "animator"))

        // queue: both songs; a tap plays the first
        val queue = Robolectric.buildActivity(QueueActivity::class.java).setup().get()
        idle()
        val list = queue.findViewById<RecyclerView>(R.id.recyclerview)
        // A 360 by 640 layout makes the RecyclerView create view holders. Without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 360, 640)
        assertEquals(2, list.adapter!!.itemCount)
        // Tapping position 0 plays Song A again.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("Song A", controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))

        // sleep timer fires
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(PlayReporter.pauseAction))
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.playbackState.state)
    }

    @Test
    fun audioFileFromAnotherAppPlays() {
        ShadowSessionTransportControls.connect(AppHost.startMusicService().get())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = activity.get()
        idle()
        main.playSongs(0, listOf(song("a", "Song A"), song("b", "Song B")))
        idle()
        // Delivers a VIEW intent for c.mp3 to the running main screen. The expected title is the
        // file's base name, c.
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Music/c.mp3")))
        idle()
        val controller = main.playbackController!!.mediaController!!
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState.state)
        assertEquals("c", controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        // the file goes in front of the queue; the list stays after it, in order
        assertEquals(listOf("c", "Song A", "Song B"), TestMedia.queue())
        // leaving the main screen while playing stops the mini player's progress animator
        assertTrue(animating(main, MiniPlayerActivity::class.java, "progressAnimator"))
        // Destroying the main screen while playing must stop the mini player's progress animator.
        activity.pause().stop().destroy()
        assertFalse(animating(main, MiniPlayerActivity::class.java, "progressAnimator"))
    }
}
