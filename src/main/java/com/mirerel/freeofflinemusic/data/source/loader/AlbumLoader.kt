/*
 * Builds one Album per distinct albumId, named from the first song seen with that id. Insertion
 * order keeps the albums in first-appearance order, and null input gives an empty list.
 */
package com.mirerel.freeofflinemusic.data.source.loader

import com.mirerel.freeofflinemusic.data.model.Album
import com.mirerel.freeofflinemusic.data.model.Song

/** Groups songs into albums (by albumId, in the songs' order). */
object AlbumLoader {
    fun getAlbums(songs: List<Song>?): List<Album> {
        val albums = LinkedHashMap<Long, Album>()
        songs?.forEach { song ->
            albums.getOrPut(song.albumId) { Album(song.albumId, song.albumName) }.songs.add(song)
        }
        return albums.values.toList()
    }
}
