/*
 * Binds one library category row, exposing title, description, thumbnail, action icon, background
 * view, an ad attribution label and the item frame. Views are gathered into an eight-slot array
 * keyed by the static id map, each slot is cast into its public field, and the binding requests a
 * full rebind once built.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;

import android.view.View;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/item_library_category.xml (what the data-binding compiler would generate). */
public class ItemLibraryCategoryBinding extends PlainBinding {
    /**
     * Seven ids map to slots 1 through 7; slot 0 stays the root, giving the size 8 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.myTextViewTitle, 1);
        sViewsWithIds.put(R.id.myTextViewDes, 2);
        sViewsWithIds.put(R.id.imageViewThumb, 3);
        sViewsWithIds.put(R.id.imageViewAction, 4);
        sViewsWithIds.put(R.id.viewBackground, 5);
        sViewsWithIds.put(R.id.AdAttribution, 6);
        sViewsWithIds.put(R.id.layoutItem, 7);
    }

    @NonNull
    public final TextView myTextViewTitle;

    @NonNull
    public final TextView myTextViewDes;

    @NonNull
    public final ImageView imageViewThumb;

    @NonNull
    public final ImageView imageViewAction;

    /**
     * Typed as plain View, so any widget type at viewBackground casts without error.
     */
    @NonNull
    public final View viewBackground;

    @NonNull
    public final TextView AdAttribution;

    @NonNull
    public final FrameLayout layoutItem;

    public ItemLibraryCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ItemLibraryCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        myTextViewTitle = (TextView) bindings[1];
        myTextViewDes = (TextView) bindings[2];
        imageViewThumb = (ImageView) bindings[3];
        imageViewAction = (ImageView) bindings[4];
        viewBackground = (View) bindings[5];
        AdAttribution = (TextView) bindings[6];
        // layoutItem is a child found by id, not the root held in slot 0.
        layoutItem = (FrameLayout) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
