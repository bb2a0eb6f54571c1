/*
 * Binds the small player panel: a thin progress bar, an offset layout, album art, title and
 * description, the play/pause button and a buffering spinner. The public constructor gathers the
 * seven views into an eight-slot array by id, the private one casts them into fields, and only the
 * buffering spinner is kept private, reached through setIsBuffering.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mirerel.freeofflinemusic.ui.widget.playpause.MaterialPlayPauseButtonState;
import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/layout_small_music_player_panel.xml (what the data-binding compiler would generate). */
public class LayoutSmallMusicPlayerPanelBinding extends PlainBinding {
    /**
     * Slots run 1 to 7 in the order listed; the root keeps slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mSmallSeekbar, 1);
        sViewsWithIds.put(R.id.myLayoutOffsetPanel, 2);
        sViewsWithIds.put(R.id.albumArt, 3);
        sViewsWithIds.put(R.id.myTextViewMediaTitle, 4);
        sViewsWithIds.put(R.id.myTextViewMediaDes, 5);
        sViewsWithIds.put(R.id.myImageButtonPlaying, 6);
        sViewsWithIds.put(R.id.myProgressBuffering, 7);
    }
    @NonNull public final ProgressBar mSmallSeekbar;
    @NonNull public final LinearLayout myLayoutOffsetPanel;
    @NonNull public final ImageView albumArt;
    @NonNull public final TextView myTextViewMediaTitle;
    @NonNull public final TextView myTextViewMediaDes;
    @NonNull public final MaterialPlayPauseButtonState myImageButtonPlaying;
    @NonNull private final ProgressBar myProgressBuffering;

    public LayoutSmallMusicPlayerPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private LayoutSmallMusicPlayerPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        mSmallSeekbar = (ProgressBar) bindings[1];
        myLayoutOffsetPanel = (LinearLayout) bindings[2];
        albumArt = (ImageView) bindings[3];
        myTextViewMediaTitle = (TextView) bindings[4];
        myTextViewMediaDes = (TextView) bindings[5];
        // Custom play/pause widget; the cast needs the layout to use this class or a subclass at
        // that id.
        myImageButtonPlaying = (MaterialPlayPauseButtonState) bindings[6];
        // Private, so the spinner's visibility changes only through setIsBuffering.
        myProgressBuffering = (ProgressBar) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** Shows the buffering spinner while the player buffers. */
    public void setIsBuffering(@Nullable Boolean isBuffering) {
        // Boolean.TRUE shows the spinner; false or null hides it with GONE, so a null value never
        // leaves it spinning.
        myProgressBuffering.setVisibility(Boolean.TRUE.equals(isBuffering) ? View.VISIBLE : View.GONE);
    }
}
