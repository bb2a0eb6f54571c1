/*
 * Robolectric tests of the karaoke preview and sing screens. The sing tests copy the shipped
 * tracks into data storage and register the track with ShadowMediaPlayer, with a 32000 ms duration
 * and no preparation delay, so the shadow player can prepare it. The record test waits for the
 * lyrics, likes the song and saves, then checks the one MP3 file. The preview test checks the sing
 * intent and the permission request. singControls gets the activity and its private player from
 * startSinging.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke

import com.mirerel.freeofflinemusic.AppHost
import com.mirerel.freeofflinemusic.TestMedia
import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.media.MediaPlayer
import android.animation.ValueAnimator
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.appcompat.widget.Toolbar
import com.like.LikeButton
import com.mirerel.freeofflinemusic.core.store.KaraokeFiles
import com.mirerel.freeofflinemusic.core.store.local.session.UserSession
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.repository.KaraokeRepository
import com.mirerel.freeofflinemusic.storage.DataStorage
import com.mirerel.freeofflinemusic.ui.screen.karaoke.base.BaseKaraokeActivity
import com.mirerel.freeofflinemusic.ui.widget.lyrics.LyricView
import com.sing.karaoke.offline.free.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The preview shows the lyrics and opens the sing screen; Record asks for the permissions. The sing screen plays the track with its lyrics, records, saves the MP3 under BestKara, and likes the song. */
@RunWith(RobolectricTestRunner::class)
class SingKaraokeActivityTest {
    /**
     * JUnit builds a new instance for each test method, so this reset runs before every test.
     */
    init { AppHost.reset() }

    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun singsRecordsSavesAndLikes() {
        // Grants the base permissions plus RECORD_AUDIO, so record mode starts without a
        // permission request.
        shadowOf(app).grantPermissions(*BaseKaraokeActivity.getRequiredPermissions(), Manifest.permission.RECORD_AUDIO)
        KaraokeFiles.copyTracks(app)
        val track = File(DataStorage.getInstance(app).dataDir, "twinkle_twinkle.mid").absolutePath
        // Without media info for this data source, the shadow player has nothing to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), ShadowMediaPlayer.MediaInfo(32000, 0))

        val intent = Intent(app, SingKaraokeActivity::class.java)
            .putExtra(BaseKaraokeActivity.TUNES_ID.extraKey, 1L)
            .putExtra(BaseKaraokeActivity.RECORD_MODE_KEY, true)
        val controller = Robolectric.buildActivity(SingKaraokeActivity::class.java, intent).setup()
        val activity = controller.get()
        val lyricView = activity.findViewById<LyricView>(R.id.lyricView)
        // The lyrics are ready once the lyric view's first child holds 6 children for tune 1.
        TestMedia.waitFor { (lyricView.getChildAt(0) as ViewGroup).childCount == 6 }
        // In record mode the toolbar title is the recording string.
        assertEquals(app.getString(R.string.recording), activity.findViewById<Toolbar>(R.id.toolbar).title)

        activity.findViewById<LikeButton>(R.id.myLikeButton).performClick()
        val repository = KaraokeRepository(app)
        // The like is stored asynchronously; polling the favourite karaoke category until it has
        // exactly one entry avoids a race.
        TestMedia.waitFor { runBlocking { repository.loadCategory(UserSession.getFavoriteKaraokeType(), "") }.size == 1 }

        // Gives the recording 300 ms of real time before it is saved; the test then requires a
        // non-empty file.
        Thread.sleep(300)
        activity.saveRecording()
        // Saving finishes the screen, so finishing marks the end of the save.
        TestMedia.waitFor { activity.isFinishing }
        // The record folder is BestKara under the app's external Music directory. listFiles()!!
        // expects that folder to exist.
        val records = File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BestKara").listFiles()!!
        assertEquals(1, records.size)
        // The name is the song title, a dash and then more text, ending in .mp3.
        assertTrue(records[0].name.startsWith("Twinkle, Twinkle, Little Star-") && records[0].name.endsWith(".mp3"))
        assertTrue(records[0].length() > 0)
        // Runs the rest of the lifecycle so the screen is torn down after the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun previewShowsLyricsAndOpensSing() {
        val intent = Intent(app, KaraokePreviewActivity::class.java).putExtra(BaseKaraokeActivity.TUNES_ID.extraKey, 2L)
        val activity = Robolectric.buildActivity(KaraokePreviewActivity::class.java, intent).setup().get()
        val lyricView = activity.findViewById<LyricView>(R.id.lyricView)
        // Tune 2 lays out 4 children.
        TestMedia.waitFor { (lyricView.getChildAt(0) as ViewGroup).childCount == 4 }
        activity.findViewById<android.view.View>(R.id.myButtonSing).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SingKaraokeActivity::class.java.name, started.component!!.className)
        assertEquals(2L, started.getLongExtra(BaseKaraokeActivity.TUNES_ID.extraKey, -1))
        // The default is true, so the check can only pass if the extra is present and set to
        // false.
        assertEquals(false, started.getBooleanExtra(BaseKaraokeActivity.RECORD_MODE_KEY, true))
        activity.findViewById<android.view.View>(R.id.myButtonRecord).performClick()
        // No permissions are granted in this test, so Record requests exactly the base list.
        assertEquals(BaseKaraokeActivity.getRequiredPermissions().toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    /** Singing, not recording: play/pause, the volume sheet, back pauses. */
    @Test
    fun singControls() {
        val (activity, player) = startSinging()
        val playPause = activity.findViewById<View>(R.id.myPlayPauseView)
        playPause.performClick()
        assertFalse(player.isPlaying)
        playPause.performClick()
        assertTrue(player.isPlaying)
        activity.findViewById<View>(R.id.myImageButtonVolume).performClick()
        assertTrue(activity.findViewById<View>(R.id.mySeekBarMusic).isShown)
        activity.findViewById<View>(R.id.myTextViewClose).performClick()
        // Pressing Close before the idle hides the sheet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the sheet slides away

        // Back pauses and offers keep singing / restart / quit; keep singing resumes, quit closes.
        activity.onBackPressed()
        assertFalse(player.isPlaying)
        TestMedia.idle()
        // Taps the row labelled with the keep-singing string.
        TestMedia.click(activity.window.decorView, app.getString(R.string.keep_singing), R.id.root)
        assertTrue(player.isPlaying)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.onBackPressed()
        TestMedia.idle()
        // Quit finishes the screen without further idling.
        TestMedia.click(activity.window.decorView, app.getString(R.string.quit), R.id.root)
        assertTrue(activity.isFinishing)
    }

    private fun startSinging(): Pair<SingKaraokeActivity, MediaPlayer> {
        // Calls ValueAnimator's hidden static setDurationScale with 0 so that animators end at
        // once.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
        KaraokeFiles.copyTracks(app)
        val track = File(DataStorage.getInstance(app).dataDir, "twinkle_twinkle.mid").absolutePath
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), ShadowMediaPlayer.MediaInfo(32000, 0))
        val intent = Intent(app, SingKaraokeActivity::class.java).putExtra(BaseKaraokeActivity.TUNES_ID.extraKey, 1L)
            .putExtra(BaseKaraokeActivity.RECORD_MODE_KEY, false)
        val activity = Robolectric.buildActivity(SingKaraokeActivity::class.java, intent).setup().get()
        // Reads the private mediaPlayer field by reflection, so renaming that field breaks this
        // helper.
        val player = SingKaraokeActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(activity) as MediaPlayer
        // Playback starts asynchronously after setup.
        TestMedia.waitFor { player.isPlaying }
        return activity to player
    }
}
