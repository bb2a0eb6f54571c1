/*
 * Binds the loading data layout root, exposing no children: the constructor chain gathers the root
 * alone, resets its tag, ties the binding to it and marks it dirty for a first rebind.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Hand-written binding for layout/loading_data_layout.xml (what the data-binding compiler would generate). Nothing in the app inflates it. */
public class LoadingDataLayoutBinding extends PlainBinding {

    public LoadingDataLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Null map plus one slot means the cast below always sees the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private LoadingDataLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
