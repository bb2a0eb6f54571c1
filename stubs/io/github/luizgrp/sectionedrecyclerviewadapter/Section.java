// Stand-in for SectionedRecyclerViewAdapter's Section (io.github.luizgrp.sectionedrecyclerviewadapter), not served here.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** One section of a {@link SectionedRecyclerViewAdapter}: an optional header row followed by its items. */
public abstract class Section {
    @Nullable @LayoutRes private final Integer itemResourceId;
    @Nullable @LayoutRes private final Integer headerResourceId;
    private final boolean hasHeader;

    public Section(SectionParameters sectionParameters) {
        this.itemResourceId = sectionParameters.itemResourceId;
        this.headerResourceId = sectionParameters.headerResourceId;
        this.hasHeader = headerResourceId != null;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    @Nullable
    public final Integer getItemResourceId() {
        return itemResourceId;
    }

    @Nullable
    public final Integer getHeaderResourceId() {
        return headerResourceId;
    }

    /** Rows this section takes in the adapter: the header (if any) plus the items. */
    public final int getSectionItemsTotal() {
        // Counts only the header and the items, whereas the library's Section also adds a footer
        // row and, while loading, failed or empty, shows one state row in place of the items.
        return getContentItemsTotal() + (hasHeader ? 1 : 0);
    }

    /** Number of items (not counting the header). */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** @param position index of the item within this section */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getHeaderViewHolder() if you set headerResourceId");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Nothing to bind by default.
    }
}
