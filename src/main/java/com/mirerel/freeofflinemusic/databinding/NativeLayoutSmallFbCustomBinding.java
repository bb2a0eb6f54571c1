/*
 * Binding for this small ad layout that exposes no views or variables, created by inflate or
 * around an already inflated root.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/native_layout_small_fb_custom.xml (what the data-binding compiler would generate). Ads never load, so it has no views. */
public class NativeLayoutSmallFbCustomBinding extends PlainBinding {

    /**
     * One slot comes back from mapBindings; slot 0 must be a view, or setTag below throws.
     */
    public NativeLayoutSmallFbCustomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private NativeLayoutSmallFbCustomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // invalidateAll only schedules a rebind, and the rebind runs the empty executeBindings.
        invalidateAll();
    }

    /**
     * Since the result is cast to this class, the layout id must resolve to this binding.
     */
    @NonNull
    public static NativeLayoutSmallFbCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.native_layout_small_fb_custom, parent, attachToParent);
    }
}
