/*
 * Drives MainActivity under Robolectric to check the profile tab's four rows. The first test
 * leaves MusicService unbindable and lays the window out at 360×640 so the RecyclerViews bind
 * rows. It then finds the games row by its text and checks that tapping the first game starts
 * GamePlayActivity with that game's title. The second test connects the session shadows to a
 * started MusicService, installs the test media, likes one karaoke track, copies a test file in as
 * a recording and denies storage. It then opens favourite karaoke, favourite songs and records in
 * turn, going back to the profile root between them and idling after each step so posted work
 * settles before the asserts.
 */
package com.mirerel.freeofflinemusic.ui.screen.main

import android.Manifest
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Environment
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.AppHost
import com.mirerel.freeofflinemusic.TestMedia
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.local.helper.FavoriteHelper
import com.mirerel.freeofflinemusic.data.local.helper.SongHelper
import com.mirerel.freeofflinemusic.data.repository.KaraokeRepository
import com.mirerel.freeofflinemusic.services.MusicService
import com.sing.karaoke.offline.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.concurrent.Executors
import smarttools.bananaone.ui.screen.GamePlayActivity
import java.util.concurrent.TimeUnit

/**
 * The profile tab lists its four rows: Favourite karaoke, Favourite songs and My records list
 * and play; Play games lists the games and a tap opens one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowSessionTransportControls::class, ShadowSessionWithMetadata::class, ShadowSessionMediaController::class])
class ProfileTest {

    /**
     * Runs the main looper 20 times, each for 100 ms of clock time, with a 10 ms real sleep after
     * each run so results that background threads post late are also run.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(10) }

    /**
     * Robolectric does not lay out views by itself. Without an exact 360×640 px measure and
     * layout, a RecyclerView has no size, binds no rows, and the helpers below find nothing.
     */
    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 360, 640)
    }

    /**
     * Depth-first, in child order. A RecyclerView's own children are not searched, so a list
     * nested inside another is not returned.
     */
    private fun lists(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The ViewGroup case comes first, so a view that is both a ViewGroup and a TextView is walked,
     * not read. Unlike the helper in StartAndTabsTest, hidden views are included here.
     */
    private fun texts(v: View): List<String> = when {
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    @Test
    fun profileRowsAndGameStore() {
        // playback is not part of this test: the player service stays unbound
        val app = RuntimeEnvironment.getApplication()
        // Binding to MusicService then fails, so the activity runs without a connected player.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MusicService::class.java))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Index 3 is the profile tab, the same tab the other tests reach by tapping child 3 of the
        // bottom bar.
        main.onItemSelect(3)
        idle()
        val profile = main.findViewById<ViewGroup>(R.id.profileTab)
        // Laid out after the tab switch so the profile rows are bound before their texts are read.
        // The found texts go into the failure message below.
        layout(main.window.decorView)
        val rows = profile.findViewById<RecyclerView>(R.id.recyclerview)
        assertTrue(texts(rows).toString(), texts(rows).contains(main.getString(R.string.personal_play_game)))

        // "Play games" is the fourth row (after the header row)
        val gameRow = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { texts(it).contains(main.getString(R.string.personal_play_game)) }
        // The search above cannot come up empty, because the assertion before it already found the
        // games text in this list.
        gameRow.findViewById<View>(R.id.itemLayout).performClick()
        idle()
        // Laid out again because the game list was added after the last layout and has no rows
        // bound yet.
        layout(main.window.decorView)
        // The first RecyclerView under the game fragment is taken as the game list.
        val games = lists(main.findViewById(R.id.gameFragment)).first()
        assertTrue(games.adapter!!.itemCount > 0)
        // Position 0 has a view holder only because the list was just laid out; otherwise the !!
        // fails the test.
        val first = games.findViewHolderForAdapterPosition(0)!!.itemView
        // The row's first non-blank text is taken as the game's title, which the started intent
        // must carry in its "title" extra.
        val title = texts(first).first()
        first.performClick()
        // This takes the intent that the click started. It is null if nothing was started, and the
        // next line then fails.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(GamePlayActivity::class.java.name, started.component!!.className)
        assertEquals(title, started.getStringExtra("title"))
    }

    @Test
    fun favouritesAndRecordsListAndPlay() {
        val app = RuntimeEnvironment.getApplication() as App
        // SessionMetadata is a single shared object, so metadata and controllers left by an
        // earlier test are cleared before this one starts.
        SessionMetadata.reset()
        // The service is started first so its session exists. From here on, transport controls
        // from any controller reach that session.
        ShadowSessionTransportControls.connect(AppHost.startMusicService().get())
        TestMedia.install()
        // Both the newer and the older audio read permission are denied, so the records row has to
        // ask whichever one the app checks.
        val storage = arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app).denyPermissions(*storage)
        val karaoke = KaraokeRepository(app)
        // The first loaded track gets liked; the second stays unliked for the negative check
        // below.
        val (liked, other) = runBlocking { karaoke.loadTracks() }
        // Setting likeState to "1" before updateLike saves it makes only this track a favourite
        // karaoke.
        runBlocking { karaoke.updateLike(liked.apply { likeState = "1" }) }
        // a recording as the sing screen saves it
        val record = File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "BestKara/Twinkle-1700000000000.mp3")
        // Kotlin's copyTo creates the BestKara folder and throws if the target already exists.
        File(TestMedia.path(2)).copyTo(record)
        // Gives the recording a 200000 ms duration and no preparation delay, so the media player
        // shadow can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.path), ShadowMediaPlayer.MediaInfo(200000, 0))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Here the profile tab is opened by tapping the bar item, as a user would, rather than
        // with onItemSelect.
        main.findViewById<ViewGroup>(R.id.bottomBar).getChildAt(3).performClick()
        idle()
        val profile = main.findViewById<View>(R.id.profileTab)
        // Taps the itemLayout of the profile row that shows this string.
        fun open(row: Int) = TestMedia.click(profile, main.getString(row), R.id.itemLayout)
        // Runs a toolbar menu item as if the user chose it, then idles so the service handles it.
        // The !! fails if the tab has no Toolbar.
        fun menu(id: Int) { TestMedia.find(profile, Toolbar::class.java)!!.menu.performIdentifierAction(id, 0); idle() }
        // The title reaches the controller through the metadata shadows; it is null until the
        // session sets metadata.
        fun playing() = main.playbackController!!.mediaController!!.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)

        open(R.string.personal_fav_karaoke)
        assertTrue(TestMedia.texts(profile).toString(), TestMedia.texts(profile).contains(liked.title))
        // The unliked track must be missing, which shows the list is filtered and is not the whole
        // catalogue.
        assertFalse(TestMedia.texts(profile).contains(other.title))
        main.onBackPressed()
        idle()

        // Favourite songs: empty, play all tells so; with a liked song the menu plays and queues it
        open(R.string.personal_fav_song)
        menu(R.id.action_play)
        // With no favourites, play answers with a toast instead of starting playback.
        assertEquals(main.getString(R.string.empty_list), ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        idle()
        // Runs on a separate thread and is waited on, so the favourite exists before the list is
        // opened again. first fails the test if the local songs hold no "Night Train".
        Executors.newSingleThreadExecutor().submit { FavoriteHelper.addFavourite(app, SongHelper.getLocalSongs(app).first { it.title == "Night Train" }) }.get()
        open(R.string.personal_fav_song)
        menu(R.id.action_play)
        assertEquals("Night Train", playing())
        menu(R.id.action_add_to_current_playing)
        menu(R.id.action_play_next)
        // Worked trace: play gives [NT], add to current queue gives [NT, NT], play next gives [NT,
        // NT, NT]. Duplicates are kept.
        assertEquals(List(3) { "Night Train" }, TestMedia.queue())
        menu(R.id.action_shuffle_playlist)
        // Shuffle replaces the queue with the one-song favourites list, so the three copies shrink
        // to one.
        assertEquals(listOf("Night Train"), TestMedia.queue())
        main.onBackPressed()
        idle()

        // My records asks for the storage permission first, then lists the recording; a tap plays it
        open(R.string.personal_my_record)
        // Opening the row made a permission request; its request code shows which handler the
        // result goes to.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(MainActivity.RC_RECORD_STORAGE, asked.requestCode)
        shadowOf(app).grantPermissions(*storage)
        // Robolectric does not answer permission requests, so the grant is made in the shadow and
        // the result is delivered by hand.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        // Recording rows take the tap on rootLayout, not on itemLayout like the profile rows.
        TestMedia.click(profile, "Twinkle-1700000000000", R.id.rootLayout)
        assertEquals("Twinkle-1700000000000", playing())
    }
}
