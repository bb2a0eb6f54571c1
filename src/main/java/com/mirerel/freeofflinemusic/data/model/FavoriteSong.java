package com.mirerel.freeofflinemusic.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A song the user liked: a row of the {@code FavoriteSong} table (same columns as {@link Song}). */
@Entity(indices = {@Index(value = {"data", "itemId"}, unique = true)})
public class FavoriteSong {

    @PrimaryKey(autoGenerate = true)
    public long id;
    public long songId;
    // The empty-string defaults give the @NonNull columns a value on a row created with the
    // no-argument constructor.
    @NonNull
    public String title = "";
    @NonNull
    public String data = "";
    public long duration;
    public long albumId;
    public long artistId;
    @NonNull
    public String albumName = "";
    @NonNull
    public String artistName = "";
    public int trackNumber;
    public int year;
    public long dateModified;
    public boolean isOffline;
    public boolean isSound;
    public int plaCount;
    public int favoriteCount;
    @NonNull
    public String itemId = "";
    @NonNull
    public String thumb = "";
    @NonNull
    public String share = "";

    // Room builds rows it reads with this constructor; the copying one is marked @Ignore so Room
    // does not consider it.
    public FavoriteSong() {
    }

    @Ignore
    public FavoriteSong(Song song) {
        songId = song.songId;
        title = song.title;
        data = song.data;
        duration = song.duration;
        albumId = song.albumId;
        artistId = song.artistId;
        albumName = song.albumName;
        artistName = song.artistName;
        trackNumber = song.trackNumber;
        year = song.year;
        dateModified = song.dateModified;
        isOffline = song.isOffline;
        isSound = song.isSound;
        plaCount = song.plaCount;
        favoriteCount = song.favoriteCount;
        itemId = song.itemId;
        thumb = song.thumb;
        share = song.share;
    }
}
