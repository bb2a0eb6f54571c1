/*
 * Binds the home layout's bottom container, small player panel and bottom bar. The static table
 * maps each view id to a slot in the array that mapBindings fills, with slot 0 for the root, and
 * the constructor casts each slot to its view type. The small panel is wrapped in its own
 * LayoutSmallMusicPlayerPanelBinding, built from that view.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sing.karaoke.offline.free.R;
import me.ibrahimsn.lib.SmoothBottomBar;

/** Hand-written binding for layout/activity_home.xml (what the data-binding compiler would generate). */
public class ActivityHomeBinding extends PlainBinding {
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
        // Four slots: the root plus the three ids in sViewsWithIds, so the count must grow with
        // the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        myLayoutBottom = (FrameLayout) bindings[1];
        myLayoutSmallPanel = new LayoutSmallMusicPlayerPanelBinding(bindingComponent, (View) bindings[2]);
        bottomBar = (SmoothBottomBar) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
