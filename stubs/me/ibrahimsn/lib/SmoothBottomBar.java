// Stand-in for SmoothBottomBar (me.ibrahimsn.lib), not served here: a row of menu items, tap selects one.
package me.ibrahimsn.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;

/**
 * Bottom bar showing the items of a menu resource (layout attribute {@code app:menu}, or
 * {@link #setMenuResource(int)}) with their icons and titles. The active item is highlighted.
 */
public class SmoothBottomBar extends LinearLayout {
    /**
     * Colours are fixed here, whereas SmoothBottomBar reads its text, icon-tint and indicator
     * colours from layout attributes and animates the indicator between items.
     */
    private static final int COLOR_ACTIVE = Color.WHITE;
    private static final int COLOR_INACTIVE = 0xB3FFFFFF;
    private static final int COLOR_ACTIVE_BACKGROUND = 0x33FFFFFF;

    private int itemActiveIndex = 0;
    @Nullable private OnItemSelectedListener onItemSelectedListener;

    public SmoothBottomBar(Context context) {
        this(context, null);
    }

    public SmoothBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(0xFF3F51B5);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{com.google.android.material.R.attr.menu});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) {
            setMenuResource(menuRes);
        }
    }

    /** Replaces the items with those of the given menu resource. */
    public void setMenuResource(@MenuRes int menuRes) {
        removeAllViews();
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setSingleLine(true);
            Drawable icon = item.getIcon();
            if (icon != null) {
                int size = (int) (24 * density);
                icon.mutate().setBounds(0, 0, size, size);
                view.setCompoundDrawables(null, icon, null, null);
                view.setCompoundDrawablePadding(pad / 2);
            }
            final int index = i;
            view.setOnClickListener(v -> onItemTapped(index));
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (itemActiveIndex >= menu.size()) {
            itemActiveIndex = 0;
        }
        applyActiveIndex();
    }

    private void onItemTapped(int index) {
        // Every tap calls the listener, the active item included, whereas SmoothBottomBar sends a
        // tap on the already active item to its reselect listener instead.
        setItemActiveIndex(index);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelect(index);
        }
    }

    /** Marks the item active without calling the listener. */
    public void setItemActiveIndex(int itemActiveIndex) {
        this.itemActiveIndex = itemActiveIndex;
        applyActiveIndex();
    }

    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private void applyActiveIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            boolean active = i == itemActiveIndex;
            view.setSelected(active);
            view.setTextColor(active ? COLOR_ACTIVE : COLOR_INACTIVE);
            view.setBackgroundColor(active ? COLOR_ACTIVE_BACKGROUND : Color.TRANSPARENT);
            for (Drawable d : view.getCompoundDrawables()) {
                if (d != null) {
                    d.setTint(active ? COLOR_ACTIVE : COLOR_INACTIVE);
                }
            }
        }
    }
}
