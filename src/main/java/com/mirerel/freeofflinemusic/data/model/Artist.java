/*
 * Holds one artist's id, name and albums; the artist's songs and lead album are derived from
 * albums on each call.
 */
package com.mirerel.freeofflinemusic.data.model;

import java.util.ArrayList;
import java.util.List;

/** One artist of the device's songs (grouped by artistId), with their albums. */
public class Artist {

    public long id;
    public String name;
    public List<Album> albums = new ArrayList<>();

    public Artist() {
    }

    public Artist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    /** All the artist's songs, album by album. */
    public List<Song> getSongs() {
        // A new list is built on every call by joining the album song lists in album order, so
        // changing it leaves the albums untouched.
        List<Song> songs = new ArrayList<>();
        for (Album album : albums) {
            songs.addAll(album.songs);
        }
        return songs;
    }

    public Album getFirstAlbum() {
        // An artist with no albums yields a blank Album, whose getFirstSong in turn yields a blank
        // Song.
        return albums.isEmpty() ? new Album() : albums.get(0);
    }
}
