/*
 * Binds the live song screen: toolbar, pull-to-refresh container, list, a top status view and an
 * inner root layout. inflate hands the fragment_live_song layout to DataBindingUtil, which leads
 * to these constructors; they collect the five views by id into a six-slot array, cast each into
 * its field and request a first rebind.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirerel.freeofflinemusic.ui.widget.StatusView;
import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/fragment_live_song.xml (what the data-binding compiler would generate). */
public class LiveSearchBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.swipeContainer, 2);
        sViewsWithIds.put(R.id.recyclerview, 3);
        sViewsWithIds.put(R.id.topLoader, 4);
        // myLayoutRootView is a child found by id, not the binding's root, which is always slot 0.
        sViewsWithIds.put(R.id.myLayoutRootView, 5);
    }
    @NonNull public final Toolbar toolbar;
    @NonNull public final SwipeRefreshLayout swipeContainer;
    @NonNull public final RecyclerView recyclerview;
    @NonNull public final StatusView topLoader;
    @NonNull public final LinearLayout myLayoutRootView;

    public LiveSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private LiveSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        toolbar = (Toolbar) bindings[1];
        swipeContainer = (SwipeRefreshLayout) bindings[2];
        recyclerview = (RecyclerView) bindings[3];
        topLoader = (StatusView) bindings[4];
        myLayoutRootView = (LinearLayout) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static LiveSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The generic return type is inferred at this call; if the layout resolved to another
        // binding class the implicit cast would throw.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_live_song, parent, attachToParent);
    }

}
