/*
 * Binds a row of the personal action dialog: its root layout, icon and title. Beyond holding
 * views, it lets callers restyle the icon per row through setPosition, which hands the icon and
 * position to CircleTintHelper.
 */
package com.mirerel.freeofflinemusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mirerel.freeofflinemusic.ui.screen.other.persional.adapter.CircleTintHelper;
import com.sing.karaoke.offline.free.R;

/** Hand-written binding for layout/item_action_personal_dialog.xml (what the data-binding compiler would generate). */
public class ItemActionPersonalDialogBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageViewIcon, 1);
        sViewsWithIds.put(R.id.myTextViewTitle, 2);
    }
    /**
     * Not in the id map; it is the root itself, read from slot 0.
     */
    @NonNull public final LinearLayout itemLayout;
    @NonNull public final ImageView imageViewIcon;
    @NonNull public final TextView myTextViewTitle;

    public ItemActionPersonalDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemActionPersonalDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        imageViewIcon = (ImageView) bindings[1];
        myTextViewTitle = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Casting slot 0 requires the layout's root to be a LinearLayout; clearing its tag above
        // does not change the view.
        itemLayout = (LinearLayout) bindings[0];
        invalidateAll();
    }

    /** The row position picks the icon's circle background and tint. */
    public void setPosition(int position) {
        // Only the icon is touched here; the title and root layout are left to the caller.
        CircleTintHelper.setCircleBackground(imageViewIcon, position);
    }
}
