/*
 * Binds the splash layout through its root alone, because the id table is empty and mapBindings
 * collects only slot 0. The constructor clears the root's tag, attaches this binding to the root,
 * and requests a full rebind.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Hand-written binding for layout/activity_splash.xml (what the data-binding compiler would generate). */
public class ActivitySplashBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
    }

    public ActivitySplashBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot only; adding views would need entries in sViewsWithIds and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private ActivitySplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
