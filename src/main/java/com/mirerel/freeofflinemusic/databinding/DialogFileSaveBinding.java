/*
 * Binds the save dialog's name field and its save and cancel buttons as public fields. The static
 * table gives each id its slot in the array that mapBindings fills. The constructor reads slots 1
 * to 3 in that order and then attaches itself to the root.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;

import android.view.View;

import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/dialog_file_save.xml (what the data-binding compiler would generate). */
public class DialogFileSaveBinding extends PlainBinding {
    /**
     * Slot indices start at 1 because mapBindings keeps slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.myDeitTextName, 1);
        sViewsWithIds.put(R.id.myButtonSave, 2);
        sViewsWithIds.put(R.id.myButtonCancel, 3);
    }

    @NonNull
    public final EditText myDeitTextName;

    @NonNull
    public final Button myButtonSave;

    @NonNull
    public final Button myButtonCancel;

    public DialogFileSaveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root and the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogFileSaveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        myDeitTextName = (EditText) bindings[1];
        myButtonSave = (Button) bindings[2];
        myButtonCancel = (Button) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
