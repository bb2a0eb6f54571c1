/*
 * Binds the list layout, exposing its RecyclerView and driving a private progress bar. The public
 * constructor gathers views by id into an array, the private one casts each slot into its field,
 * and setIsLoading is the only way callers reach the progress bar.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import androidx.recyclerview.widget.RecyclerView;
import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/fragment_recycleview.xml (what the data-binding compiler would generate). */
public class FragmentRecycleviewBinding extends PlainBinding {
    /**
     * Maps view id to array slot; slot 0 is reserved for the root, so the array size passed below
     * is the highest slot plus one, here 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.myProgressLoading, 2);
    }
    @NonNull public final RecyclerView recyclerview;
    @NonNull private final ProgressBar myProgressLoading;

    public FragmentRecycleviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentRecycleviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        recyclerview = (RecyclerView) bindings[1];
        myProgressLoading = (ProgressBar) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** Shows the loading indicator over the list. */
    public void setIsLoading(@Nullable Boolean isLoading) {
        // Only Boolean.TRUE shows the bar; false and null both hide it with GONE.
        myProgressLoading.setVisibility(Boolean.TRUE.equals(isLoading) ? View.VISIBLE : View.GONE);
    }
}
