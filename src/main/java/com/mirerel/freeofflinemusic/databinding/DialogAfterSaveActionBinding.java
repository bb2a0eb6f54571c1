/*
 * Binds the dialog shown after a save, exposing its three set-as-default buttons and a cancel
 * button as public fields. Each button id is mapped to a slot in the array that mapBindings fills,
 * with slot 0 for the root. The constructor casts those slots to Button in order. The binding
 * keeps no state and sets no click handlers.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;

import android.view.View;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/dialog_after_save_action.xml (what the data-binding compiler would generate). */
public class DialogAfterSaveActionBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.myButtonSetAsDefaultRingtone, 1);
        sViewsWithIds.put(R.id.myButtonSetAsDefaultAlarm, 2);
        sViewsWithIds.put(R.id.myButtonSetAsDefaultNotification, 3);
        sViewsWithIds.put(R.id.myButtonCancel, 4);
    }

    @NonNull
    public final Button myButtonSetAsDefaultRingtone;

    @NonNull
    public final Button myButtonSetAsDefaultAlarm;

    @NonNull
    public final Button myButtonSetAsDefaultNotification;

    @NonNull
    public final Button myButtonCancel;

    public DialogAfterSaveActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four button ids, so the count has to match the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogAfterSaveActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each index here must equal the one given to its id in sViewsWithIds, or a view is
        // assigned to the wrong button field.
        myButtonSetAsDefaultRingtone = (Button) bindings[1];
        myButtonSetAsDefaultAlarm = (Button) bindings[2];
        myButtonSetAsDefaultNotification = (Button) bindings[3];
        myButtonCancel = (Button) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
