/*
 * Binds the volume control, exposing the music seek bar and the text that shows the volume. Views
 * come from a three-slot array filled by id, with the root first.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;

import android.view.View;

import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/layout_volume.xml (what the data-binding compiler would generate). */
public class LayoutVolumeBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mySeekBarMusic, 1);
        sViewsWithIds.put(R.id.myTextViewVolume, 2);
    }
    @NonNull public final SeekBar mySeekBarMusic;
    @NonNull public final TextView myTextViewVolume;

    public LayoutVolumeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 1 is the seek bar and slot 2 the label, per the static map above; the size must
        // stay one more than the top slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private LayoutVolumeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        mySeekBarMusic = (SeekBar) bindings[1];
        myTextViewVolume = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
