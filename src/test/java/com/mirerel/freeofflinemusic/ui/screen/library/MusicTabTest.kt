/*
 * Robolectric tests of the music tab over the three songs TestMedia puts into MediaStore: Blue
 * Sky, C++ Blues and Night Train. From the assertions, Morning holds Blue Sky and C++ Blues, Ann
 * has only Blue Sky, and Bob and Jazz hold C++ Blues and Night Train. open(page) must run first.
 * Each test taps rows by their text, then checks the visible texts, the play queue or the title
 * that playing() reads from the session metadata. Detail screens are driven through toolbarAction,
 * which runs a toolbar item as if it were chosen.
 */
package com.mirerel.freeofflinemusic.ui.screen.library

import android.content.DialogInterface
import android.support.v4.media.MediaMetadataCompat
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.mirerel.freeofflinemusic.TestMedia
import com.mirerel.freeofflinemusic.TestMedia.click
import com.mirerel.freeofflinemusic.TestMedia.find
import com.mirerel.freeofflinemusic.TestMedia.idle
import com.mirerel.freeofflinemusic.TestMedia.inRow
import com.mirerel.freeofflinemusic.TestMedia.queue
import com.mirerel.freeofflinemusic.TestMedia.texts
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionMediaController
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionTransportControls
import com.mirerel.freeofflinemusic.ui.screen.main.ShadowSessionWithMetadata
import com.sing.karaoke.offline.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/**
 * The music tab on songs put into MediaStore, from the main screen: the Songs, Albums,
 * Artists and Genres pages, their detail screens and menus, and the search screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp", shadows = [ShadowSessionTransportControls::class, ShadowSessionWithMetadata::class, ShadowSessionMediaController::class])
class MusicTabTest {
    private lateinit var main: MainActivity
    private lateinit var music: View

    private fun open(page: Int) {
        main = TestMedia.startOnMusicTab(page)
        music = main.findViewById(R.id.myMusicTab)
    }

    /**
     * Null when the session has no metadata. The !! calls throw if the controller is not
     * connected.
     */
    private fun playing() = main.playbackController!!.mediaController!!.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)

    private fun toolbarAction(id: Int) {
        // Uses the first Toolbar inside the tab, which is the open detail screen's toolbar.
        find(music, Toolbar::class.java)!!.menu.performIdentifierAction(id, 0)
        idle()
    }

    @Test
    fun songTapPlaysTheListFromItAndMoreOpensTheSongMenu() {
        open(0)
        assertTrue(texts(music).containsAll(listOf("Blue Sky", "C++ Blues", "Night Train")))
        click(music, "C++ Blues", R.id.rootLayout)
        assertEquals("C++ Blues", playing())
        // The tap plays the whole list, in order, starting at the tapped song.
        assertEquals(listOf("Blue Sky", "C++ Blues", "Night Train"), queue())

        click(music, "Night Train", R.id.option_img)
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // The menu's items in the order shown.
        assertEquals(
            listOf("Play next", "Add to queue", "Lyrics", "Details", "Share", "Set as ringtone", "Delete"),
            (0 until menu.size()).map { menu.getItem(it).title.toString() }
        )
    }

    @Test
    fun albumDetailShowsItsSongsAndItsMenuActs() {
        open(1)
        click(music, "Morning", R.id.myLayoutRoot)
        val shown = texts(music)
        // The album header shows the album name and its song count.
        assertTrue(shown.toString(), shown.containsAll(listOf("Morning", "2 songs", "Blue Sky", "C++ Blues")))
        assertFalse(shown.contains("Night Train"))

        toolbarAction(R.id.action_shuffle_album)
        // Sorted, because shuffle order varies between runs.
        assertEquals(listOf("Blue Sky", "C++ Blues"), queue().sorted())
        toolbarAction(R.id.action_add_to_current_playing)
        // Adding to the current queue appends the album's 2 songs to the 2 already queued: 4.
        assertEquals(4, queue().size)

        // the album's first song is by Ann: her page lists her song only
        toolbarAction(R.id.action_go_to_artist)
        assertTrue(texts(music).contains("Blue Sky"))
        assertFalse(texts(music).contains("C++ Blues"))
        // Back returns to the album screen, so delete acts on the album.
        main.onBackPressed()
        idle()

        toolbarAction(R.id.action_delete_from_device)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Both album files are deleted, and the app's song list keeps only Night Train.
        assertFalse(File(TestMedia.path(1)).exists() || File(TestMedia.path(2)).exists())
        assertEquals(listOf("Night Train"), (main.application as App).songs.map { it.title })
    }

    @Test
    fun artistDetailPlaysTheTappedSongAndPlaysItsSongsNext() {
        open(2)
        click(music, "Bob", R.id.myLayoutRoot)
        val shown = texts(music)
        assertTrue(shown.toString(), shown.containsAll(listOf("C++ Blues", "Night Train")))
        // Blue Sky is Ann's, so it is absent from Bob's page.
        assertFalse(shown.contains("Blue Sky"))

        click(music, "C++ Blues", R.id.rootLayout)
        assertEquals("C++ Blues", playing())
        toolbarAction(R.id.action_play_next)
        // Queue [C++ Blues, Night Train] with C++ Blues current. Playing Bob's two songs next
        // inserts them after it, giving C++ Blues, C++ Blues, Night Train, Night Train.
        assertEquals(listOf("C++ Blues", "C++ Blues", "Night Train", "Night Train"), queue())
    }

    @Test
    fun genreDetailListsItsSongsAndShuffles() {
        open(3)
        click(music, "Jazz", R.id.myLayoutRoot)
        val shown = texts(music)
        assertTrue(shown.toString(), shown.containsAll(listOf("C++ Blues", "Night Train")))
        assertFalse(shown.contains("Blue Sky"))

        toolbarAction(R.id.action_shuffle_genre)
        // Shuffle order varies, so only the set of songs and the current title are checked.
        assertEquals(listOf("C++ Blues", "Night Train"), queue().sorted())
        assertTrue(playing() in listOf("C++ Blues", "Night Train"))
    }

    @Test
    fun searchShowsSectionsHighlightsLiterallyAndOpensResults() {
        open(0)
        music.findViewById<View>(R.id.myLaoutSearch).performClick()
        idle()
        val search = find(music, SearchView::class.java)!!

        // "n" matches Night, Morning, Evening and Ann, so the matching ignores case. Blue Sky has
        // no n.
        search.setQuery("n", false)
        idle()
        val shown = texts(music)
        assertTrue(shown.toString(), shown.containsAll(listOf("Songs", "Night Train", "Albums", "Morning", "Evening", "Artists", "Ann")))
        assertFalse(shown.contains("Blue Sky"))

        search.setQuery("C++", false)
        idle()
        val title = inRow(music, "C++ Blues", R.id.myTextViewTitle) as TextView
        // single() requires exactly one highlight span on the title.
        val span = (title.text as Spanned).let { it.getSpans(0, it.length, ForegroundColorSpan::class.java).single() }
        // The span covers 0 to 3, exactly "C++", so the plus signs are matched literally and not
        // as a pattern.
        assertEquals(0 to 3, (title.text as Spanned).getSpanStart(span) to (title.text as Spanned).getSpanEnd(span))
        assertFalse(texts(music).contains("Night Train"))
        click(music, "C++ Blues", R.id.rootLayout)
        assertEquals("C++ Blues", playing())

        search.setQuery("Even", false)
        idle()
        // inRow finds the view with the given id in the row that shows "Evening"; clicking it
        // opens the album.
        inRow(music, "Evening", R.id.myLayoutRoot).performClick()
        idle()
        assertTrue(texts(music).contains("Night Train"))
    }
}
