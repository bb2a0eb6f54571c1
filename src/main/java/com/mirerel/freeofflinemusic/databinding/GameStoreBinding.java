/*
 * Binds the game screen layout, exposing a toolbar and a frame container. inflate passes the
 * fragment_game layout to DataBindingUtil, which leads to these constructors; they collect the
 * views by id, cast them into the fields and request a first rebind.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/fragment_game.xml (what the data-binding compiler would generate). */
public class GameStoreBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.gameFragment, 2);
    }
    @NonNull public final Toolbar toolbar;
    @NonNull public final FrameLayout gameFragment;

    public GameStoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root at 0, toolbar at 1, container at 2, as the static map assigns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private GameStoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Each cast throws ClassCastException if the layout's view at that id changes type.
        toolbar = (Toolbar) bindings[1];
        gameFragment = (FrameLayout) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GameStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The return type is inferred from the generic call, so it holds only when this layout
        // resolves to this binding class.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_game, parent, attachToParent);
    }
}
