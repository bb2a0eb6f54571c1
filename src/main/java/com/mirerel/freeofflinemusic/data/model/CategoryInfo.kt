/*
 * Pairs a karaoke Category with a mutable enabled flag; each Category carries the string resource
 * for its tab title.
 */
package com.mirerel.freeofflinemusic.data.model

import androidx.annotation.StringRes
import com.sing.karaoke.offline.free.R

/** One karaoke tab: which category it shows and whether it is shown. */
class CategoryInfo(val category: Category, var enabled: Boolean) {

    /** The names match the karaoke pager's fragment types. */
    enum class Category(@StringRes val stringRes: Int) {
        SONGS(R.string.tab_songs),
        ALBUMS(R.string.tab_albums),
        ARTISTS(R.string.tab_artists),
        GENRES(R.string.tab_genres)
    }
}
