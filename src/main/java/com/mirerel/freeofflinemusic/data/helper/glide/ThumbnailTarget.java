/*
 * Glide target for artwork. On both outcomes, BitmapImageViewTarget updates the ImageView first,
 * and only then is the subclass's onColorReady called. The colour callback can therefore assume
 * that the image or the error drawable is already set.
 */
package com.mirerel.freeofflinemusic.data.helper.glide;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that shows the loaded artwork in an ImageView and reports its dominant colour
 * through {@link #onColorReady(int)} (a default colour when the load fails).
 */
public abstract class ThumbnailTarget extends BitmapImageViewTarget {

    /**
     * Fallback colour, used when the load fails or the bitmap cannot be averaged.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#455A64");

    public ThumbnailTarget(ImageView view) {
        super(view);
    }

    /**
     * Called once per finished load, on the main thread where Glide delivers target callbacks.
     */
    public abstract void onColorReady(int color);

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        onColorReady(averageColor(resource));
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        onColorReady(DEFAULT_COLOR);
    }

    /** The mean colour of the picture (it is scaled down to one pixel), fully opaque. */
    private static int averageColor(Bitmap bitmap) {
        try {
            // Filtered scaling down to 1x1 blends every pixel into one, which approximates the
            // mean colour.
            Bitmap one = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
            // The OR with 0xFF000000 forces alpha to 255 and keeps the RGB bits, so a
            // half-transparent 0x80336699 becomes 0xFF336699.
            return one.getPixel(0, 0) | 0xFF000000;
        } catch (RuntimeException e) {
            return DEFAULT_COLOR;
        }
    }
}
