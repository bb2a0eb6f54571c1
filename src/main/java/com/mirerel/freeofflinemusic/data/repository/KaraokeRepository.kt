/*
 * Reads karaoke songs from KaraokeRoomDb on the IO dispatcher and joins each song with its like
 * flag from table h, using "0" when a song has no row. Every list operation starts from that full
 * joined list: grouping by album, artist or genre, filtering one category or the liked songs, and
 * case-insensitive search. loadDetail adds timed lyric lines, and updateLike writes the flag back,
 * so the next load sees the change.
 */
package com.mirerel.freeofflinemusic.data.repository

import com.mirerel.freeofflinemusic.core.store.local.session.UserSession
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.karaoke.TimeLine
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong
import com.mirerel.freeofflinemusic.data.model.lyrics.LibraryContent
import com.mirerel.freeofflinemusic.data.model.lyrics.LibraryItem
import com.mirerel.freeofflinemusic.data.model.lyrics.LyricsData
import com.mirerel.freeofflinemusic.data.room.KaraokeRoomDb
import com.mirerel.freeofflinemusic.ui.widget.lyrics.model.LyricLine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/** The karaoke songs of KaraokeRoomDb (table midis), their categories, lyrics and likes (table h). */
class KaraokeRepository(private val app: App) {
    private val db get() = KaraokeRoomDb.getInstance(app)

    /** Every song, with its like state. */
    suspend fun loadTracks(): MutableList<KaraokeSong> = withContext(Dispatchers.IO) {
        // One pass over table h builds an id-to-flag map, so each song's lookup below is a map
        // read instead of a scan.
        val likes = db.timeLineDao().getAll().associate { it.id to it.value }
        db.midiDao().getAll().onEach { song -> song.likeState = likes[song.id] ?: "0" }.toMutableList()
    }

    /** The songs grouped by album, artist or genre ([UserSession] type), in name order. */
    suspend fun splitMidis(type: Int): List<LibraryItem> = group(loadTracks(), type)

    /** The songs of one album, artist or genre, or the liked songs for the favourite type. */
    suspend fun loadCategory(type: Int, title: String): List<KaraokeSong> {
        val songs = loadTracks()
        // The favourite type is checked first and bypasses categoryOf, keeping only songs whose
        // likeState is exactly "1".
        if (type == UserSession.getFavoriteKaraokeType()) return songs.filter { it.likeState == "1" }
        return songs.filter { categoryOf(it, type) == title }
    }

    /** Songs whose title, artist or lyrics match, and the artists (primary) and albums (secondary) that match. */
    suspend fun searchAll(text: String?): LibraryContent {
        val songs = loadTracks()
        // Lowercasing both the query and each field with the default locale makes the search
        // case-insensitive; for example "ROCK" finds "Rock Song".
        val query = text.orEmpty().lowercase(Locale.getDefault())
        if (query.isEmpty()) return LibraryContent.create(emptyList(), emptyList(), emptyList())
        fun String?.matches() = this != null && lowercase(Locale.getDefault()).contains(query)
        val entries = songs.filter { it.title.matches() || it.artist.matches() || it.distinctLyrics.matches() }
        // Artists and albums are matched on the group name, so a group is found even when none of
        // its songs' titles match.
        val artists = group(songs, UserSession.artistType).filter { it.title.matches() }
        val albums = group(songs, UserSession.albumType).filter { it.title.matches() }
        return LibraryContent.create(entries, artists, albums)
    }

    /** One song with its lyrics split into timed lines, or null when there is no such song. */
    suspend fun loadDetail(songId: Long): LyricsData? = withContext(Dispatchers.IO) {
        val song = db.midiDao().getById(songId) ?: return@withContext null
        // Falls back to "0" when table h has no row for this song, the same default that
        // loadTracks uses.
        song.likeState = db.timeLineDao().getAll().firstOrNull { it.id == songId }?.value ?: "0"
        LyricsData.create(song, parseLyrics(song.lyrics))
    }

    suspend fun updateLike(song: KaraokeSong) = withContext(Dispatchers.IO) {
        // Any value other than "1" is written as "0", so this method only ever puts those two
        // values into table h.
        db.timeLineDao().insert(TimeLine(song.id, if (song.likeState == "1") "1" else "0"))
    }

    /** A finished recording counts as saved when its file holds audio. */
    suspend fun saveRecord(file: File): Boolean = withContext(Dispatchers.IO) {
        file.isFile && file.length() > 0
    }

    private fun categoryOf(song: KaraokeSong, type: Int): String? = when (type) {
        UserSession.albumType -> song.album
        UserSession.artistType -> song.artist
        UserSession.genreType -> song.genre
        else -> null
    }

    /**
     * Songs with a null or empty category are left out, and the remaining groups are sorted
     * ignoring case, so "abba" comes before "Beatles".
     */
    private fun group(songs: List<KaraokeSong>, type: Int): List<LibraryItem> =
        songs.filter { !categoryOf(it, type).isNullOrEmpty() }
            .groupBy { categoryOf(it, type)!! }
            .toSortedMap(String.CASE_INSENSITIVE_ORDER)
            .map { (name, list) -> LibraryItem(name, list) }

    /** Lines of the form "[mm:ss]text"; lines without a time are skipped. */
    private fun parseLyrics(lyrics: String): List<LyricLine> =
        lyrics.lines().mapNotNull { line ->
            LINE.matchEntire(line.trim())?.destructured?.let { (m, s, text) -> LyricLine(m.toInt() * 60 + s.toInt(), text) }
        }

    companion object {
        /**
         * Matches a whole trimmed line such as "[01:23]Hello", which becomes 1 * 60 + 23 = 83
         * seconds with the text "Hello". The seconds must be exactly two digits, so "[1:5]x" is
         * skipped.
         */
        private val LINE = Regex("""\[(\d+):(\d{2})](.*)""")
    }
}
