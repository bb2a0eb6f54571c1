/*
 * Groups the song, artist and album lists of one search into a single value, built only through
 * create, which stores the three lists as given.
 */
package com.mirerel.freeofflinemusic.loadstate;

import com.mirerel.freeofflinemusic.data.model.Album;
import com.mirerel.freeofflinemusic.data.model.Artist;
import com.mirerel.freeofflinemusic.data.model.Song;

import java.util.List;

public class SearchResult {
    public final List<Song> songs;
    public final List<Artist> artists;
    public final List<Album> albums;

    private SearchResult(List<Song> songs, List<Artist> artists, List<Album> albums) {
        this.songs = songs;
        this.artists = artists;
        this.albums = albums;
    }

    public static SearchResult create( List<Song> songs,  List<Artist> artists,  List<Album> albums) {
        return new SearchResult(songs, artists, albums);
    }
}
