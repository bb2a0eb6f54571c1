/*
 * Binds the library screen: search bar, tabs, pager and a status view. inflate builds it through
 * DataBindingUtil with the fragment_library layout; after that, callers drive two independent
 * switches, setHidden for the three content views and setLoading for the status view, and read the
 * loading switch back with getLoading.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirerel.freeofflinemusic.ui.widget.StatusView;
import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/fragment_library.xml (what the data-binding compiler would generate). */
public class KaraokeFragmentBinding extends PlainBinding {
    /**
     * Four ids take slots 1 to 4 with the root at 0, hence the five-slot array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.myLaoutSearch, 1);
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.statusView, 4);
    }
    /** The search bar (view id myLaoutSearch). */
    @NonNull public final LinearLayout searchLayout;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final ViewPager viewPager;
    @NonNull public final StatusView statusView;
    /**
     * Last value given to setHidden, kept as passed, null included.
     */
    private Boolean mHidden;
    /**
     * Last value given to setLoading, null included; getLoading returns it unchanged.
     */
    private Boolean mLoading;

    public KaraokeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private KaraokeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        searchLayout = (LinearLayout) bindings[1];
        tabLayout = (TabLayout) bindings[2];
        viewPager = (ViewPager) bindings[3];
        statusView = (StatusView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static KaraokeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_library, parent, attachToParent);
    }

    /** Hidden: the search bar, tabs and pages are gone (e.g. while the storage permission is missing). */
    public void setHidden(@Nullable Boolean hidden) {
        mHidden = hidden;
        // Only Boolean.TRUE hides; null and false both make the views VISIBLE. The status view is
        // not touched here, so its spinner can show while the content is gone.
        int visibility = Boolean.TRUE.equals(hidden) ? View.GONE : View.VISIBLE;
        searchLayout.setVisibility(visibility);
        tabLayout.setVisibility(visibility);
        viewPager.setVisibility(visibility);
    }

    /** Loading: the status view shows its spinner; otherwise it is hidden. */
    public void setLoading(@Nullable Boolean loading) {
        mLoading = loading;
        // Null counts as not loading and hides the status view, just as false does.
        if (Boolean.TRUE.equals(loading)) {
            statusView.showLoading();
        } else {
            statusView.hide();
        }
    }

    @Nullable
    public Boolean getLoading() {
        // Returns null until setLoading is first called.
        return mLoading;
    }

}
