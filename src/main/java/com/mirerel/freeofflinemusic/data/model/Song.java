/*
 * Describes one song that Room stores as a queue row and that Android can pass between components
 * as a Parcelable. Rows come either from the no-arg constructor or from a copy of a FavoriteSong.
 * That copy carries every field except id, so Room treats the 0 id as unset and assigns a new one
 * on insert. The Parcel constructor and writeToParcel must handle the same nineteen fields in the
 * same order and with the same types, since one mismatch shifts every later value. The getters are
 * thin views of the public fields, and only getName adds a fallback.
 */
package com.mirerel.freeofflinemusic.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.File;

/**
 * A song: a device audio file or an online track. Rows of the {@code Song} table are the play
 * queue, in id order.
 */
@Entity
public class Song implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    public long id;
    public long songId;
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

    public Song() {
    }

    @Ignore
    public Song(FavoriteSong favoriteSong) {
        songId = favoriteSong.songId;
        title = favoriteSong.title;
        data = favoriteSong.data;
        duration = favoriteSong.duration;
        albumId = favoriteSong.albumId;
        artistId = favoriteSong.artistId;
        albumName = favoriteSong.albumName;
        artistName = favoriteSong.artistName;
        trackNumber = favoriteSong.trackNumber;
        year = favoriteSong.year;
        dateModified = favoriteSong.dateModified;
        isOffline = favoriteSong.isOffline;
        isSound = favoriteSong.isSound;
        plaCount = favoriteSong.plaCount;
        favoriteCount = favoriteSong.favoriteCount;
        itemId = favoriteSong.itemId;
        thumb = favoriteSong.thumb;
        share = favoriteSong.share;
    }

    /** The file path (or stream url) of the song. */
    public String getPath() {
        return data;
    }

    /** The title, or the file name when the song has no title. */
    public String getName() {
        // An empty title falls back to the last segment of data; for example "/music/a.mp3" gives
        // "a.mp3".
        if (!title.isEmpty()) {
            return title;
        }
        return new File(data).getName();
    }

    public String getArtist() {
        return artistName;
    }

    /** True for a file on the device, false for an online track. */
    public boolean isLocal() {
        return isOffline;
    }

    /** Artwork url of an online track. */
    public String getThumbnail() {
        return thumb;
    }

    @Ignore
    protected Song(Parcel in) {
        id = in.readLong();
        songId = in.readLong();
        title = in.readString();
        data = in.readString();
        duration = in.readLong();
        albumId = in.readLong();
        artistId = in.readLong();
        albumName = in.readString();
        artistName = in.readString();
        trackNumber = in.readInt();
        year = in.readInt();
        dateModified = in.readLong();
        // Booleans travel as one byte, written as 1 or 0, and any non-zero byte reads back as
        // true.
        isOffline = in.readByte() != 0;
        isSound = in.readByte() != 0;
        plaCount = in.readInt();
        favoriteCount = in.readInt();
        itemId = in.readString();
        thumb = in.readString();
        share = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field, so a new field goes
        // into both at the same position.
        dest.writeLong(id);
        dest.writeLong(songId);
        dest.writeString(title);
        dest.writeString(data);
        dest.writeLong(duration);
        dest.writeLong(albumId);
        dest.writeLong(artistId);
        dest.writeString(albumName);
        dest.writeString(artistName);
        dest.writeInt(trackNumber);
        dest.writeInt(year);
        dest.writeLong(dateModified);
        dest.writeByte((byte) (isOffline ? 1 : 0));
        dest.writeByte((byte) (isSound ? 1 : 0));
        dest.writeInt(plaCount);
        dest.writeInt(favoriteCount);
        dest.writeString(itemId);
        dest.writeString(thumb);
        dest.writeString(share);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild a Song, or an array of them, from a
     * Parcel.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
