package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.sing.karaoke.offline.free.R;
import me.ibrahimsn.lib.SmoothBottomBar;

/** Hand-written binding for layout/activity_home.xml (what the data-binding compiler would generate). */
public class ActivityHomeBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.myLayoutBottom, 1);
        sViewsWithIds.put(R.id.myLayoutSmallPanel, 2);
        sViewsWithIds.put(R.id.bottomBar, 3);
    }
    @NonNull public final FrameLayout myLayoutBottom;
    @NonNull public final LayoutSmallMusicPlayerPanelBinding myLayoutSmallPanel;
    @NonNull public final SmoothBottomBar bottomBar;

    public ActivityHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        myLayoutBottom = (FrameLayout) bindings[1];
        myLayoutSmallPanel = new LayoutSmallMusicPlayerPanelBinding(bindingComponent, (View) bindings[2]);
        bottomBar = (SmoothBottomBar) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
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
