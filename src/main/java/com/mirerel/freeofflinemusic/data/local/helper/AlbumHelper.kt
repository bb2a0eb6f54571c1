/*
 * Builds Album objects from MediaStore songs: each lookup fetches the matching songs through
 * SongHelper and groups them with AlbumLoader. getAlbum keeps the first group, and searchAlbums
 * matches the album column with LIKE, so a % or _ in the keyword acts as a wildcard.
 */
package com.mirerel.freeofflinemusic.data.local.helper

import android.content.Context
import android.provider.MediaStore
import com.mirerel.freeofflinemusic.data.model.Album
import com.mirerel.freeofflinemusic.data.source.loader.AlbumLoader

object AlbumHelper {

    /**
     * The album [id] with its songs, or null when it has none. [artistId] is the artist the album
     * was opened from (-1 from the album list); the album's songs are listed whatever their artist.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getAlbum(context: Context, id: Long, artistId: Long): Album? =
        AlbumLoader.getAlbums(SongHelper.getAlbumSongs(context, id)).firstOrNull()

    /** Albums whose name contains [keyword]. */
    fun searchAlbums(context: Context, keyword: String): List<Album> =
        AlbumLoader.getAlbums(SongHelper.searchByColumn(context, MediaStore.Audio.Media.ALBUM, keyword))
}
