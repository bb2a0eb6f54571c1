/*
 * Base for the bindings above: nothing is ever pending, no variable is accepted and field changes
 * are ignored, so a scheduled rebind runs an empty executeBindings.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/** What every hand-written binding shares: no observable fields, so nothing to rebind. */
public abstract class PlainBinding extends ViewDataBinding {

    protected PlainBinding(Object bindingComponent, View root) {
        // The 0 is the count of observed local fields, so nothing is watched.
        super(bindingComponent, root, 0);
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
        // Returning false tells the caller that this variable id is unknown.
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
