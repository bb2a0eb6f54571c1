/*
 * Lists MediaStore genres with their songs. The genre table is read sorted by name, and then each
 * genre's members are fetched through SongHelper.query, one query per genre. Genres left with no
 * songs are dropped.
 */
package com.mirerel.freeofflinemusic.data.local.helper

import android.content.Context
import android.provider.MediaStore
import com.mirerel.freeofflinemusic.data.model.Genre
import com.mirerel.freeofflinemusic.data.model.Song

object GenreHelper {

    /** The MediaStore genres that have songs, each with its songs. */
    fun getGenres(context: Context): MutableList<Genre> {
        val genres = mutableListOf<Genre>()
        // A query that throws and a null cursor both yield an empty list.
        val cursor = try {
            context.contentResolver.query(
                MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME),
                null, null, MediaStore.Audio.Genres.NAME
            )
        } catch (e: Exception) {
            null
        } ?: return genres
        cursor.use {
            while (it.moveToNext()) {
                val genre = Genre(it.getLong(0), it.getString(1))
                genre.songs = getGenreSongs(context, genre.id)
                if (genre.songs.isNotEmpty()) genres.add(genre)
            }
        }
        return genres
    }

    /**
     * The members table's _ID is the membership row, so AUDIO_ID is put in the id column to give
     * each Song its audio id; no IS_MUSIC filter is applied here.
     */
    fun getGenreSongs(context: Context, genreId: Long): MutableList<Song> =
        SongHelper.query(
            context,
            MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
            null, null,
            MediaStore.Audio.Genres.Members.AUDIO_ID
        )
}
