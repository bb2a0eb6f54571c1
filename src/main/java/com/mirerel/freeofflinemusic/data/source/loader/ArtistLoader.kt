/*
 * Buckets songs by artistId in first-appearance order and names each Artist after its first song.
 * It fills each artist's albums by passing that artist's songs through AlbumLoader, and null input
 * gives an empty list.
 */
package com.mirerel.freeofflinemusic.data.source.loader

import com.mirerel.freeofflinemusic.data.model.Artist
import com.mirerel.freeofflinemusic.data.model.Song

/** Groups songs into artists (by artistId), each with their albums. */
object ArtistLoader {
    fun getArtists(songs: List<Song>?): List<Artist> {
        val byArtist = LinkedHashMap<Long, MutableList<Song>>()
        songs?.forEach { song -> byArtist.getOrPut(song.artistId) { mutableListOf() }.add(song) }
        return byArtist.map { (id, artistSongs) ->
            Artist(id, artistSongs[0].artistName).apply { albums.addAll(AlbumLoader.getAlbums(artistSongs)) }
        }
    }
}
