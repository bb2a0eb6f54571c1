/*
 * Builds Artist objects the same way: SongHelper fetches the artist's songs, or the songs whose
 * artist column matches the keyword with LIKE, and ArtistLoader groups them. getArtist yields null
 * when no songs are found.
 */
package com.mirerel.freeofflinemusic.data.local.helper

import android.content.Context
import android.provider.MediaStore
import com.mirerel.freeofflinemusic.data.model.Artist
import com.mirerel.freeofflinemusic.data.source.loader.ArtistLoader

object ArtistHelper {

    /** The artist [id] with their albums and songs, or null when they have none. */
    fun getArtist(context: Context, id: Long): Artist? =
        ArtistLoader.getArtists(SongHelper.getArtistSongs(context, id)).firstOrNull()

    /** Artists whose name contains [keyword]. */
    fun searchArtists(context: Context, keyword: String): List<Artist> =
        ArtistLoader.getArtists(SongHelper.searchByColumn(context, MediaStore.Audio.Media.ARTIST, keyword))
}
