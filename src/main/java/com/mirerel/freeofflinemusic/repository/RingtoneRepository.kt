/*
 * Most calls move to the IO dispatcher and turn failure into a null, false or fallback result
 * instead of throwing. A ringtone is set in two steps: getRingtoneUri finds or creates the
 * MediaStore row, then setRingtone hands that uri to RingtoneManager. Uris from other apps become
 * songs through SongHelper, or else one song built by fileSong.
 */
package com.mirerel.freeofflinemusic.repository

import android.content.ContentUris
import android.content.ContentValues
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.local.helper.FavoriteHelper
import com.mirerel.freeofflinemusic.data.local.helper.SongHelper
import com.mirerel.freeofflinemusic.data.model.RingtoneType
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.data.model.lyrics.Lyrics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import java.io.File

/** The play queue and favourites (from [BaseSongRepository]) plus lyrics, ringtones and opened files. */
class RingtoneRepository(app: App) : BaseSongRepository(app) {

    /**
     * This only moves FavoriteHelper's write off the caller's thread; exceptions from it are not
     * caught here.
     */
    suspend fun addFavourite(song: Song) {
        withContext(Dispatchers.IO) {
            FavoriteHelper.addFavourite(app, song)
        }
    }

    /** The lyrics stored in the song file's tag (null text when there are none or the file can't be read). */
    suspend fun getLyrics(song: Song): Lyrics {
        return withContext(Dispatchers.IO) {
            val text = try {
                AudioFileIO.read(File(song.path)).tag?.getFirst(FieldKey.LYRICS)
            } catch (e: Exception) {
                null
            }
            // An empty LYRICS field counts as no lyrics, so callers need only test for null; a
            // missing tag or a failed read gives null too.
            Lyrics(song, if (text.isNullOrEmpty()) null else text)
        }
    }

    /** The MediaStore uri of the song's file, adding the file to MediaStore if missing; null on failure. */
    suspend fun getRingtoneUri(song: Song): Uri? {
        return withContext(Dispatchers.IO) {
            val collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            try {
                // Looks the file up by its DATA column; a row with _ID 42, say, yields the
                // collection uri with /42 appended.
                app.contentResolver.query(
                    collection, arrayOf(MediaStore.Audio.Media._ID),
                    MediaStore.Audio.Media.DATA + " = ?", arrayOf(song.path), null
                )?.use {
                    if (it.moveToFirst()) return@withContext ContentUris.withAppendedId(collection, it.getLong(0))
                }
                // No row matched, so one is inserted; the MIME type is always audio/mpeg, and
                // insert's result, which may be null, is returned.
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DATA, song.path)
                    put(MediaStore.MediaColumns.TITLE, song.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
                }
                app.contentResolver.insert(collection, values)
            } catch (e: Exception) {
                null
            }
        }
    }

    /** Sets [uri] as the system's default sound of [type]; needs the write-settings permission. */
    suspend fun setRingtone(uri: Uri, type: RingtoneType): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // type.managerType picks which RingtoneManager default changes; a refused
                // permission throws and becomes false.
                RingtoneManager.setActualDefaultRingtoneUri(app, type.managerType, uri)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /** The song(s) an audio uri from another app stands for. */
    suspend fun getSongsFromUri(uri: Uri): List<Song>? {
        return withContext(Dispatchers.IO) {
            if (uri.scheme == "file") {
                return@withContext listOf(fileSong(uri.path!!, File(uri.path!!).nameWithoutExtension))
            }
            val songs = try {
                // A failing query counts as no match, so the fallback below still runs.
                SongHelper.query(app, uri, null, null)
            } catch (e: Exception) {
                mutableListOf<Song>()
            }
            if (songs.isNotEmpty()) return@withContext songs
            // The title starts as the uri's last segment and is replaced by the provider's display
            // name when it has one.
            var title = uri.lastPathSegment ?: ""
            try {
                app.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) title = it.getString(0) ?: title
                }
            } catch (e: Exception) {
                // No name to read; the uri's last segment is used.
            }
            listOf(fileSong(uri.toString(), title))
        }
    }

    /**
     * Data and itemId both hold the given path, which for the fallback is the whole uri string.
     */
    private fun fileSong(path: String, title: String) = Song().apply {
        this.title = title
        data = path
        isOffline = true
        itemId = path
    }
}
