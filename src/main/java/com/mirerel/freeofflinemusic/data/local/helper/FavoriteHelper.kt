/*
 * Thin wrapper over the favouriteSongDao of the SongRoomDb singleton: each call resolves the
 * database from the context and performs one DAO operation on the calling thread.
 */
package com.mirerel.freeofflinemusic.data.local.helper

import android.content.Context
import com.mirerel.freeofflinemusic.data.model.FavoriteSong
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.data.room.SongRoomDb

/** The favourites, in the FavoriteSong table. Call off the main thread. */
object FavoriteHelper {

    private fun dao(context: Context) = SongRoomDb.getInstance(context).favoriteSongDao()

    fun getFavorite(context: Context, itemId: String): FavoriteSong? = dao(context).getByItemId(itemId)

    fun deleteFavourite(context: Context, itemId: String) = dao(context).deleteByItemId(itemId)

    /**
     * The song is copied into a new FavoriteSong whose id is 0, so Room generates the key; the
     * returned value is the new row id.
     */
    fun addFavourite(context: Context, song: Song): Long = dao(context).insert(FavoriteSong(song))

    /** The favourites as songs, oldest first. */
    fun getPlaylistSongs(context: Context): MutableList<Song> =
        dao(context).getAll().map { Song(it) }.toMutableList()
}
