/*
 * Binds the file-details dialog by its root only, with one slot and no id table, so no child views
 * are collected. The constructor clears the root's tag, ties this binding to the root, and
 * requests a full rebind.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Hand-written binding for layout/dialog_file_details.xml (what the data-binding compiler would generate). The details dialog looks its views up by id. */
public class DialogFileDetailsBinding extends PlainBinding {

    public DialogFileDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private DialogFileDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
