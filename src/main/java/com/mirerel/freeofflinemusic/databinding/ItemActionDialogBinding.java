/*
 * Binds one row of an action dialog, exposing its icon and title for the caller to fill. Views are
 * collected by id into slots, cast into final fields, and a full rebind is requested once
 * construction ends.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;

import android.view.View;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/item_action_dialog.xml (what the data-binding compiler would generate). */
public class ItemActionDialogBinding extends PlainBinding {
    /**
     * Slot 0 is the root; the icon takes 1 and the title 2, so the array needs 3 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.myImageViewIcon, 1);
        sViewsWithIds.put(R.id.myTextViewTitle, 2);
    }

    @NonNull
    public final ImageView myImageViewIcon;

    @NonNull
    public final TextView myTextViewTitle;

    public ItemActionDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemActionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Slot numbers here must match the static map; swapping them would cast the title to
        // ImageView and throw.
        myImageViewIcon = (ImageView) bindings[1];
        myTextViewTitle = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
