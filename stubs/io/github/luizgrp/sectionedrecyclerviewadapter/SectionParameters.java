// Stand-in for SectionedRecyclerViewAdapter's SectionParameters (io.github.luizgrp.sectionedrecyclerviewadapter), not served here.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/** The layouts of a section: its items and, optionally, its header. */
public final class SectionParameters {
    @Nullable @LayoutRes public final Integer itemResourceId;
    @Nullable @LayoutRes public final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only item and header layouts can be set here, whereas the library's builder also takes
     * footer, loading, failed and empty layouts.
     */
    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;

        private Builder() {
        }

        public Builder itemResourceId(@LayoutRes int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(@LayoutRes int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
