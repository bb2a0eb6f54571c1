/*
 * Collects a RequestManager, a Song and the flag set by applyDefaults, or by its alias prepare,
 * and turns them into a Glide bitmap request in build. The context methods withColors, context and
 * forContext keep nothing and return the same builder, so every chain variant produces the same
 * request.
 */
package com.mirerel.freeofflinemusic.data.helper.glide.request;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.mirerel.freeofflinemusic.data.model.Song;

/**
 * Builds a Glide bitmap request for a song's art: MediaStore's album-art uri of its album for a
 * device song, its thumbnail url for an online one.
 */
public class ImageRequestBuilder {

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    private final RequestManager requestManager;
    private final Song song;
    /**
     * Set by applyDefaults or prepare; when it is set, build calls dontAnimate on the request.
     */
    private boolean defaults;

    private ImageRequestBuilder(RequestManager requestManager, Song song) {
        this.requestManager = requestManager;
        this.song = song;
    }

    public static ImageRequestBuilder from(RequestManager requestManager, Song song) {
        return new ImageRequestBuilder(requestManager, song);
    }

    public static ImageRequestBuilder create(RequestManager requestManager, Song song) {
        return from(requestManager, song);
    }

    /** Default options: no cross-fade, so recycled rows do not flash. */
    public ImageRequestBuilder applyDefaults() {
        defaults = true;
        return this;
    }

    public ImageRequestBuilder prepare() {
        return applyDefaults();
    }

    /** The colour comes from the loaded bitmap (see ThumbnailTarget); the context is not needed. */
    public ImageRequestBuilder withColors(Context context) {
        return this;
    }

    public ImageRequestBuilder context(Context context) {
        return withColors(context);
    }

    public ImageRequestBuilder forContext(Context context) {
        return withColors(context);
    }

    public RequestBuilder<Bitmap> build() {
        // A null song leaves the model null, which Glide treats as a failed load.
        Object model = null;
        if (song != null) {
            // A device song appends its album id to ALBUM_ART, so albumId 42 adds /42 to that uri;
            // any other song loads from getThumbnail.
            model = song.isLocal() ? ContentUris.withAppendedId(ALBUM_ART, song.albumId) : song.getThumbnail();
        }
        RequestBuilder<Bitmap> request = requestManager.asBitmap().load(model);
        if (defaults) {
            request.dontAnimate();
        }
        return request;
    }
}
