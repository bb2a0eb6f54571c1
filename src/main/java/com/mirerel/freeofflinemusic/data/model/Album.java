/*
 * Holder for one album's id, title and songs, filled by the grouping code; the song count and the
 * cover song are derived from the songs list.
 */
package com.mirerel.freeofflinemusic.data.model;

import java.util.ArrayList;
import java.util.List;

/** One album of the device's songs (songs grouped by albumId). */
public class Album {

    public long id;
    public String title;
    public List<Song> songs = new ArrayList<>();

    public Album() {
    }

    public Album(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public int getSongCount() {
        return songs.size();
    }

    /** The song whose artwork stands for the album. */
    public Song getFirstSong() {
        // An empty album yields a blank Song rather than null, so callers can read its artwork
        // fields without a null check.
        return songs.isEmpty() ? new Song() : songs.get(0);
    }
}
