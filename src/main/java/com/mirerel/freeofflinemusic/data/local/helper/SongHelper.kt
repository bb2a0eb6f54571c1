/*
 * Turns MediaStore audio rows and files in the app folder into Song objects. The listing and
 * search functions all go through query, which reads the fixed projection sorted by title and maps
 * each row through readSong by column position. getRecords instead scans a folder and reads each
 * file's duration with MediaMetadataRetriever. A query or folder that is not available gives an
 * empty list rather than an exception.
 */
package com.mirerel.freeofflinemusic.data.local.helper

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.mirerel.freeofflinemusic.data.model.Song
import java.io.File

/** The device's songs from MediaStore, and the karaoke recordings from the app's music folder. */
object SongHelper {

    /**
     * readSong reads these columns by index, so this order must stay in step with it; query may
     * swap the _ID entry for another id column.
     */
    private val projection = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.ARTIST_ID,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.TRACK,
        MediaStore.Audio.Media.YEAR,
        MediaStore.Audio.Media.DATE_MODIFIED
    )

    /**
     * Used with the bound argument "0", so only rows whose IS_MUSIC value is non-zero are kept.
     */
    private const val MUSIC_SELECTION = MediaStore.Audio.Media.IS_MUSIC + " != ?"

    fun getLocalSongs(context: Context): MutableList<Song> =
        query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC_SELECTION, arrayOf("0"))

    /** Songs whose title contains [keyword]. */
    fun searchSongs(context: Context, keyword: String): List<Song> =
        query(
            context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            "$MUSIC_SELECTION AND ${MediaStore.Audio.Media.TITLE} LIKE ?", arrayOf("0", "%$keyword%")
        )

    /** Songs of one album. */
    fun getAlbumSongs(context: Context, albumId: Long): MutableList<Song> =
        query(
            context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            "$MUSIC_SELECTION AND ${MediaStore.Audio.Media.ALBUM_ID} = ?", arrayOf("0", albumId.toString())
        )

    /** Songs of one artist. */
    fun getArtistSongs(context: Context, artistId: Long): MutableList<Song> =
        query(
            context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            "$MUSIC_SELECTION AND ${MediaStore.Audio.Media.ARTIST_ID} = ?", arrayOf("0", artistId.toString())
        )

    /** Songs whose album or artist name (per [column]) contains [keyword]. */
    fun searchByColumn(context: Context, column: String, keyword: String): MutableList<Song> =
        query(
            context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            "$MUSIC_SELECTION AND $column LIKE ?", arrayOf("0", "%$keyword%")
        )

    /** Runs a MediaStore audio query; [idColumn] names the column holding the audio id. */
    fun query(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?,
        idColumn: String = MediaStore.Audio.Media._ID
    ): MutableList<Song> {
        val songs = mutableListOf<Song>()
        // Only the _ID entry is replaced, so position 0 stays the id that readSong stores in
        // songId; for genre members that is AUDIO_ID.
        val columns = projection.map { if (it == MediaStore.Audio.Media._ID) idColumn else it }.toTypedArray()
        // A SecurityException when storage permission is missing, any other failure, and a null
        // cursor all return the empty list.
        val cursor = try {
            context.contentResolver.query(uri, columns, selection, selectionArgs, MediaStore.Audio.Media.TITLE)
        } catch (e: Exception) {
            null
        } ?: return songs
        // use closes the cursor even if readSong throws.
        cursor.use {
            while (it.moveToNext()) {
                songs.add(readSong(it))
            }
        }
        return songs
    }

    private fun readSong(cursor: Cursor): Song {
        val song = Song()
        song.songId = cursor.getLong(0)
        // Null text columns become empty strings, so a Song built here never has null text fields.
        song.title = cursor.getString(1) ?: ""
        song.data = cursor.getString(2) ?: ""
        song.duration = cursor.getLong(3)
        song.albumId = cursor.getLong(4)
        song.artistId = cursor.getLong(5)
        song.albumName = cursor.getString(6) ?: ""
        song.artistName = cursor.getString(7) ?: ""
        song.trackNumber = cursor.getInt(8)
        song.year = cursor.getInt(9)
        song.dateModified = cursor.getLong(10)
        // Every MediaStore row counts as offline, and itemId is the MediaStore id as text, the key
        // FavoriteHelper looks favourites up by.
        song.isOffline = true
        song.itemId = song.songId.toString()
        return song
    }

    /**
     * The recordings: the audio files in the app's music folder [folder] (where the sing screen
     * saves them), newest first.
     */
    fun getRecords(context: Context, folder: String?): MutableList<Song> {
        // A null folder reads the music directory itself; if getExternalFilesDir returns null, the
        // path is just folder, relative.
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), folder ?: "")
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list; the filter skips subfolders.
        val files = dir.listFiles { file -> file.isFile } ?: return mutableListOf()
        // Files are sorted newest first by modification time, and each one is opened to read its
        // duration, so the cost grows with the number of files.
        return files.sortedByDescending { it.lastModified() }.map { file ->
            Song().apply {
                title = file.nameWithoutExtension
                data = file.absolutePath
                duration = readDuration(file)
                // lastModified is in milliseconds while MediaStore DATE_MODIFIED is in seconds, so
                // 5500 ms becomes 5.
                dateModified = file.lastModified() / 1000
                isOffline = true
                // The absolute path serves as itemId, which is unique per file, because a
                // recording has no MediaStore id.
                itemId = file.absolutePath
            }
        }.toMutableList()
    }

    private fun readDuration(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            // The duration metadata is a millisecond count stored as text; a missing or
            // non-numeric value gives 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            // release runs on every path, including after setDataSource fails.
            retriever.release()
        }
    }
}
