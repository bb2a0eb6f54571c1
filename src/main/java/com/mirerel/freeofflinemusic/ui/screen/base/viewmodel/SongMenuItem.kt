/*
 * Carries one song menu request: the view to anchor the menu to, the song, and the chosen action,
 * which is fixed at construction.
 */
package com.mirerel.freeofflinemusic.ui.screen.base.viewmodel

import android.view.View
import com.mirerel.freeofflinemusic.data.model.Song

class SongMenuItem(
    var anchorView: View?,
    var song: Song?, type: SongMenuAction
) {
    var menuType: SongMenuAction? = SongMenuAction.Empty
        private set

    init {
        this.menuType = type
    }
}
