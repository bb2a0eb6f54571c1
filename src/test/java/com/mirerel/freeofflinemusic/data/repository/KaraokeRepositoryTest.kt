/*
 * Robolectric tests that run KaraokeRepository against the app's shipped karaoke content, checking
 * counts, groupings, search results, parsed lyrics, likes and the copying of backing-track files.
 */
package com.mirerel.freeofflinemusic.data.repository

import com.mirerel.freeofflinemusic.AppHost
import com.mirerel.freeofflinemusic.core.store.KaraokeFiles
import com.mirerel.freeofflinemusic.core.store.local.session.UserSession
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.storage.DataStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The shipped karaoke songs, their groups, search, lyrics, likes and backing tracks. */
@RunWith(RobolectricTestRunner::class)
class KaraokeRepositoryTest {
    /**
     * Runs before the property initializers below, so the repository is built on freshly cleared
     * singletons.
     */
    init { AppHost.reset() }

    private val app = RuntimeEnvironment.getApplication() as App
    private val repository = KaraokeRepository(app)

    @Test
    fun shippedSongsGroupsSearchLyricsAndLikes() = runBlocking {
        val songs = repository.loadTracks()
        assertEquals(5, songs.size)
        // Every shipped song is expected to start unliked, with likeState "0".
        assertTrue(songs.all { it.likeState == "0" })

        val albums = repository.splitMidis(UserSession.albumType)
        assertEquals(listOf("Farm Songs", "Nursery Rhymes", "Rounds"), albums.map { it.title })
        // Of the three albums, Rounds holds two songs.
        assertEquals(2, repository.loadCategory(UserSession.albumType, "Rounds").size)
        assertEquals(3, repository.splitMidis(UserSession.artistType).size)
        assertEquals(2, repository.splitMidis(UserSession.genreType).size)

        val found = repository.searchAll("row")
        assertEquals(listOf("Row, Row, Row Your Boat"), found.entries.map { it.title })
        // A search hit on a group name comes back in secondary, separate from the song entries.
        assertEquals(listOf("Rounds"), repository.searchAll("round").secondary.map { it.title })

        val detail = repository.loadDetail(songs[0].id!!)!!
        assertEquals("Twinkle, twinkle, little star,", detail.lines[0].text)
        // The first lyric line of the first song is expected at time 2.
        assertEquals(2, detail.lines[0].time)

        detail.info.likeState = "1"
        repository.updateLike(detail.info)
        // After one song is liked, the favorites group with an empty name returns only that song.
        val liked = repository.loadCategory(UserSession.getFavoriteKaraokeType(), "")
        assertEquals(listOf(detail.info.title), liked.map { it.title })
    }

    @Test
    fun backingTracksAreCopiedToTheDataDir() {
        KaraokeFiles.copyTracks(app)
        val track = File(DataStorage.getInstance(app).dataDir, "twinkle_twinkle.mid")
        // A non-zero length shows the MIDI file's content was copied, not just an empty file
        // created.
        assertTrue(track.length() > 0)
    }
}
