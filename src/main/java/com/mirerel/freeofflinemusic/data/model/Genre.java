/*
 * Holds one genre's id and name with a mutable list of its songs; the song count is that list's
 * current size, so it is 0 until songs are added.
 */
package com.mirerel.freeofflinemusic.data.model;

import java.util.ArrayList;
import java.util.List;

/** A MediaStore genre and its songs. */
public class Genre {

    public long id;
    public String name;
    public List<Song> songs = new ArrayList<>();

    public Genre() {
    }

    public Genre(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getSongCount() {
        return songs.size();
    }
}
