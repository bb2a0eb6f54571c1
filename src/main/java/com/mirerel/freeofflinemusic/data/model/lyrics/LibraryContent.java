/*
 * Bundles three lists handed in together: karaoke song entries plus a primary and a secondary list
 * of library items. The static create method is the only way in, and it stores the given lists as
 * they are.
 */
package com.mirerel.freeofflinemusic.data.model.lyrics;

import java.util.List;

public class LibraryContent {
    public final List<KaraokeSong> entries;
    public final List<LibraryItem> primary;
    public final List<LibraryItem> secondary;

    private LibraryContent(List<KaraokeSong> entries, List<LibraryItem> primary, List<LibraryItem> secondary) {
        this.entries = entries;
        this.primary = primary;
        this.secondary = secondary;
    }

    public static LibraryContent create(final List<KaraokeSong> entries, final List<LibraryItem> primary, final List<LibraryItem> secondary) {
        return new LibraryContent(entries, primary, secondary);
    }
}
