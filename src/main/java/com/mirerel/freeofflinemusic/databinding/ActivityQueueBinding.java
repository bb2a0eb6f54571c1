/*
 * Binds the queue screen's toolbar, list, buffering bar and empty message, using an id-to-slot
 * table for the array that mapBindings fills. Callers get the toolbar and the list directly. The
 * progress bar and the empty text stay private and change only through the setters, which set
 * visibility at once and store no state.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import androidx.recyclerview.widget.RecyclerView;
import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/activity_queue.xml (what the data-binding compiler would generate). */
public class ActivityQueueBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recyclerview, 2);
        sViewsWithIds.put(R.id.myProgressBuffering, 3);
        sViewsWithIds.put(R.id.myTextViewEmpty, 4);
    }
    @NonNull public final Toolbar toolbar;
    @NonNull public final RecyclerView recyclerview;
    @NonNull private final ProgressBar myProgressBuffering;
    @NonNull private final TextView myTextViewEmpty;

    public ActivityQueueBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityQueueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        toolbar = (Toolbar) bindings[1];
        recyclerview = (RecyclerView) bindings[2];
        myProgressBuffering = (ProgressBar) bindings[3];
        myTextViewEmpty = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** Shows the empty message instead of the list. */
    public void setIsEmpty(@Nullable Boolean isEmpty) {
        // Null counts as false, so an unset value shows the list.
        boolean empty = Boolean.TRUE.equals(isEmpty);
        myTextViewEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The list and the empty message always get opposite visibilities, so exactly one of them
        // takes space.
        recyclerview.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Shows the buffering bar while the player buffers. */
    public void setIsBuffering(@Nullable Boolean isBuffering) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        myProgressBuffering.setVisibility(Boolean.TRUE.equals(isBuffering) ? View.VISIBLE : View.GONE);
    }
}
