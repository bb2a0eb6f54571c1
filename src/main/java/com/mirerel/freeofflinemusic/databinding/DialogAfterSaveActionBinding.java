package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/dialog_after_save_action.xml (what the data-binding compiler would generate). */
public class DialogAfterSaveActionBinding extends ViewDataBinding {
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
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogAfterSaveActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        myButtonSetAsDefaultRingtone = (Button) bindings[1];
        myButtonSetAsDefaultAlarm = (Button) bindings[2];
        myButtonSetAsDefaultNotification = (Button) bindings[3];
        myButtonCancel = (Button) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static DialogAfterSaveActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_after_save_action, parent, attachToParent);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
