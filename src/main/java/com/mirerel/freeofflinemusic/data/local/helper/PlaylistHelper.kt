package com.mirerel.freeofflinemusic.data.local.helper

import android.content.Context
import com.mirerel.freeofflinemusic.data.model.Song

/** Playlists other than the favourites: there are none, so they are empty. */
object PlaylistHelper {
    /**
     * A new list on every call, so a caller can add to it without touching any other caller's
     * list.
     */
    @Suppress("UNUSED_PARAMETER")
    fun emptyPlaylist(context: Context): MutableList<Song> = mutableListOf()
}
