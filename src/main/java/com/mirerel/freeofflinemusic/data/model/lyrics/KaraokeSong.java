/*
 * Maps one karaoke song row to Room, renaming fields to the table's column names where @ColumnInfo
 * says so. The @NonNull text fields default to an empty string, so a freshly built object still
 * fits their NOT NULL columns, while the other columns may be null. likeState is never stored in
 * this table. It stays "0" until KaraokeRepository copies the value from table h onto the object.
 */
package com.mirerel.freeofflinemusic.data.model.lyrics;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A karaoke song: one row of the {@code midis} table of {@code KaraokeRoomDb}. The like state is not a
 * column; it is kept in the {@code h} table ({@code TimeLine}) and filled in by the repository.
 */
@Entity(tableName = "midis")
public class KaraokeSong {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Long id;
    @NonNull
    public String title = "";
    public String artist;
    @NonNull
    public String lyrics = "";
    @NonNull
    @ColumnInfo(name = "lyrics_preview")
    public String lyricsPreview = "";
    @NonNull
    @ColumnInfo(name = "distinct_lyrics")
    public String distinctLyrics = "";
    public String genre;
    @ColumnInfo(name = "submitted_by_fk")
    public String submittedBy;
    @ColumnInfo(name = "date_added")
    public String dateAdded;
    public String album;
    public String description;
    @ColumnInfo(name = "is_approved")
    public String isApproved;
    public String composer;
    public String createdBy;
    public String sourceUrl;
    @NonNull
    public String fileName = "";
    @NonNull
    public String duration = "";
    public Integer views;
    public String language;

    /** "1" liked, "0" not. */
    @Ignore
    private String likeState = "0";

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    public String getLikeState() {
        return likeState;
    }

    /**
     * Any string is accepted here, but KaraokeRepository treats only exactly "1" as liked.
     */
    public void setLikeState(String likeState) {
        this.likeState = likeState;
    }
}
