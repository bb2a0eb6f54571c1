/*
 * Builds the request for the song-list destination. toSongList packs a title and an integer type
 * into a private NavDirections, and getArguments copies both into a fresh Bundle under fixed keys
 * on every call.
 */
package com.mirerel.freeofflinemusic

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sing.karaoke.offline.free.R

/** Global actions of navigation_graph_main. */
class NavGraphDirections private constructor() {
    private data class ToSongList(val title: String, val type: Int) : NavDirections {
        override fun getActionId(): Int = R.id.toSongList

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("title", title)
            result.putInt("type", type)
            return result
        }
    }

    companion object {
        /** The karaoke songs of an album/artist/genre [title] or the liked songs (DetailKaraokeFragment). */
        fun toSongList(title: String, type: Int): NavDirections = ToSongList(title, type)
    }
}
