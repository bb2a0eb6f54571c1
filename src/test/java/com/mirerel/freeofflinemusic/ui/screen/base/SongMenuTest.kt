/*
 * Robolectric tests that drive the music tab's Songs page and open a song's popup menu. They check
 * what each menu action does to the play queue, the dialogs, the started intents, the default
 * ringtone and the file on disk. A second test likes a song in a full player, finds it in the
 * profile tab's Favourite songs list, then unlikes it from a new player. A third calls
 * RingtoneRepository directly. start() must run before menu() or dialogTexts(), because both read
 * the lateinit fields it sets.
 */
package com.mirerel.freeofflinemusic.ui.screen.base

import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.like.LikeButton
import com.mirerel.freeofflinemusic.TestMedia
import com.mirerel.freeofflinemusic.TestMedia.click
import com.mirerel.freeofflinemusic.TestMedia.idle
import com.mirerel.freeofflinemusic.TestMedia.queue
import com.mirerel.freeofflinemusic.TestMedia.texts
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.repository.LibraryRepository
import com.mirerel.freeofflinemusic.repository.RingtoneRepository
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.mirerel.freeofflinemusic.ui.screen.mediaplayer.MusicPlayerActivity
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionMediaController
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionTransportControls
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionWithMetadata
import com.sing.karaoke.offline.free.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/**
 * The song menu of the music tab's Songs page, and favourites: the full player's like and
 * unlike and the profile's Favourite songs list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowSessionTransportControls::class, ShadowSessionWithMetadata::class, ShadowSessionMediaController::class])
class SongMenuTest {
    /**
     * Set only by start(). A test that reads it without calling start() first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    private lateinit var music: View

    /**
     * Opens the main screen on page 0 of the music tab, the Songs page. music is the tab's root
     * view, and every click and text search is scoped to it.
     */
    private fun start() {
        main = TestMedia.startOnMusicTab(0)
        music = main.findViewById(R.id.myMusicTab)
    }

    /** Opens the menu of [song] and picks [item]. */
    private fun menu(song: String, item: String) {
        // Taps the option image in the row whose text is song. The shadow then holds that popup as
        // the latest one.
        click(music, song, R.id.option_img)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val menu = popup.menu
        // Matches the item by exact title. first() throws NoSuchElementException if no item
        // matches, so a renamed item fails here. The listener is called directly instead of
        // clicking a menu view.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick((0 until menu.size()).map { menu.getItem(it) }.first { it.title == item })
        // Lets the work posted by the action run before the caller asserts.
        idle()
    }

    /**
     * Collects every text in the latest dialog's window. window!! expects that dialog to have been
     * shown.
     */
    private fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun songMenuActs() {
        start()
        // Tapping Blue Sky plays the list from it, so the queue is Blue Sky, C++ Blues, Night
        // Train.
        click(music, "Blue Sky", R.id.rootLayout)
        menu("Night Train", "Play next")
        // Play next inserts the song right after the current one, so [Blue Sky, C++ Blues, Night
        // Train] becomes [Blue Sky, Night Train, C++ Blues, Night Train], with Night Train twice.
        assertEquals(listOf("Blue Sky", "Night Train", "C++ Blues", "Night Train"), queue())
        // Add to queue appends at the end, making five entries.
        menu("Blue Sky", "Add to queue")
        assertEquals(listOf("Blue Sky", "Night Train", "C++ Blues", "Night Train", "Blue Sky"), queue())

        menu("Blue Sky", "Lyrics")
        assertTrue(dialogTexts().contains("Blue sky above me"))
        menu("C++ Blues", "Lyrics")
        // C++ Blues has no lyrics, so the dialog shows the fallback message instead of failing.
        assertTrue(dialogTexts().contains("No lyrics found for this song."))

        menu("Blue Sky", "Details")
        val details = dialogTexts()
        // Bit rate is matched by pattern because its number is not pinned. The other rows are
        // exact, and the path is that of the first test file, Blue Sky.
        assertTrue(details.toString(), details.any { it.matches(Regex("Bit rate: \\d+ kb/s")) } &&
            details.containsAll(listOf("Format: Flac", "Sampling rate: 8000 Hz", "Size: 1.1 KB", "Path: ${TestMedia.path(1)}")))

        // The MediaStore content URI with id 1. Both Share and Set as ringtone are expected to use
        // it.
        val song1 = Uri.parse("content://media/external/audio/media/1")
        menu("Blue Sky", "Share")
        // nextStartedActivity takes the oldest intent not yet read, so each check consumes one
        // start.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to song1, share.action to share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // set as ringtone asks for the write-settings permission first
        val appOps = shadowOf(main.getSystemService(AppOpsManager::class.java))
        // With the op errored, the action opens the system write-settings screen instead of
        // setting the ringtone.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.packageName, AppOpsManager.MODE_ERRORED)
        menu("Blue Sky", "Set as ringtone")
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).nextStartedActivity.action)
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.packageName, AppOpsManager.MODE_ALLOWED)
        menu("Blue Sky", "Set as ringtone")
        // Once the op is allowed, the same action makes song1 the default ringtone.
        assertEquals(song1, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE))

        // Delete asks for confirmation; pressing the positive button confirms it.
        menu("Night Train", "Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The third test file, Night Train's, is gone from disk.
        assertFalse(File(TestMedia.path(3)).exists())
        // Filtering to the three titles ignores the page's other texts. Night Train has gone and
        // the order is kept.
        assertEquals(listOf("Blue Sky", "C++ Blues"), texts(music).filter { it in listOf("Blue Sky", "C++ Blues", "Night Train") })
    }

    @Test
    fun likeInThePlayerAddsToFavouriteSongsAndUnlikeTakesItOut() {
        start()
        // Plays C++ Blues so that the full player built next shows it.
        click(music, "C++ Blues", R.id.rootLayout)
        val player = Robolectric.buildActivity(MusicPlayerActivity::class.java).setup().get()
        idle()
        player.findViewById<LikeButton>(R.id.myLikeButton).performClick()
        idle()

        // Index 3 switches the main screen to the profile tab.
        main.onItemSelect(3)
        idle()
        val profile = main.findViewById<View>(R.id.profileTab)
        click(profile, "Favourite songs", R.id.itemLayout)
        assertTrue(texts(profile).contains("C++ Blues"))
        // Back leaves the Favourite songs list, so the later click can open it afresh.
        main.onBackPressed()
        idle()

        // a new player shows the song liked; unlike takes it out of the list
        val again = Robolectric.buildActivity(MusicPlayerActivity::class.java).setup().get()
        idle()
        val like = again.findViewById<LikeButton>(R.id.myLikeButton)
        // A new player reads the liked state from storage, not from the first player.
        assertTrue(like.isLiked)
        like.performClick()
        idle()
        click(profile, "Favourite songs", R.id.itemLayout)
        assertFalse(texts(profile).contains("C++ Blues"))
    }

    @Test
    fun aFavouriteIsStoredOncePerFileAndRemovedByItsId() = runBlocking {
        // No screen is started; the repositories work on the application directly.
        val app = RuntimeEnvironment.getApplication() as App
        val repository = RingtoneRepository(app)
        val song = Song().apply { title = "Once"; data = "/sdcard/Music/once.flac"; itemId = "77" }
        repository.addFavourite(song)
        // The same song, with the same data path, is added twice and must still give one stored
        // row.
        repository.addFavourite(song)
        // The playlist loaded with id 0 lists the single favourite once.
        assertEquals(listOf("Once"), LibraryRepository(app).loadDetailPlaylist(0).map { it.title })
        repository.deleteFavouriteByItemId("77")
        // After removal by item id "77", the lookup by that id finds nothing.
        assertNull(repository.getFavoriteByItemId("77"))
    }
}
