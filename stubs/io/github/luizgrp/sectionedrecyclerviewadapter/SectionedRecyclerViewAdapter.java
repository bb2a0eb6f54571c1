// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), not served here.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A RecyclerView adapter made of {@link Section}s, shown in the order they were added. Each
 * section takes its header row (when it has one) and then one row per item.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    /** View types reserved per section: the type of a row is the section's first view type + its kind. */
    private static final int VIEW_TYPE_QTY = 6;

    private final List<Section> sections = new ArrayList<>();
    /** First view type of each section: new for every added section, so a recycled row never goes to another section. */
    private final java.util.Map<Section, Integer> viewTypes = new java.util.HashMap<>();
    private int viewTypeCount;

    /** Adds a section at the end and returns the tag generated for it. */
    public String addSection(Section section) {
        sections.add(section);
        viewTypes.put(section, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
        // The tag is made but not kept, so nothing here can find or remove a section by it, unlike
        // the library, which stores each section under its tag.
        return UUID.randomUUID().toString();
    }

    public void removeAllSections() {
        sections.clear();
        viewTypes.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Every section counts here, whereas the library's adapter skips sections that are set
        // invisible.
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /** Adapter position of the first row of the given section (its header when it has one). */
    public int getSectionPosition(Section section) {
        int position = 0;
        for (Section s : sections) {
            if (s == section) {
                return position;
            }
            position += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Invalid section");
    }

    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section section : sections) {
            int end = start + section.getSectionItemsTotal();
            if (position >= start && position < end) {
                return section;
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** {@link #VIEW_TYPE_HEADER} or {@link #VIEW_TYPE_ITEM_LOADED} for the row at this position. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = getSectionForPosition(position);
        int base = viewTypes.get(section);
        boolean isHeader = section.hasHeader() && position == getSectionPosition(section);
        // Only the header and loaded-item kinds are ever produced, whereas the library also gives
        // footer, loading, failed and empty rows their own kinds.
        return base + (isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = null;
        for (Section s : sections) {
            if (viewTypes.get(s) == viewType - viewType % VIEW_TYPE_QTY) section = s;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER) {
            Integer layout = section.getHeaderResourceId();
            if (layout == null) {
                throw new NullPointerException("Missing 'header' resource id");
            }
            View view = inflater.inflate(layout, parent, false);
            return section.getHeaderViewHolder(view);
        }
        Integer layout = section.getItemResourceId();
        if (layout == null) {
            throw new NullPointerException("Missing 'item' resource id");
        }
        View view = inflater.inflate(layout, parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        int first = getSectionPosition(section);
        if (section.hasHeader()) {
            if (position == first) {
                section.onBindHeaderViewHolder(holder);
                return;
            }
            first++;
        }
        section.onBindItemViewHolder(holder, position - first);
    }
}
