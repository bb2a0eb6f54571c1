/*
 * Builds the navigation request that opens one album. The companion factory wraps an album id and
 * an artist id in a private NavDirections, and the navigation controller passes its Bundle on to
 * the destination.
 */
package com.mirerel.freeofflinemusic

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sing.karaoke.offline.free.R

/**
 * Directions from the albums page: the graph-wide action to the album detail, with the argument
 * keys that DetailAlbumFragmentArgs reads.
 */
class AlbumsFragmentDirections private constructor() {
    private data class ActionGlobalDetailAlbumFragment(val albumId: Long, val artistId: Long) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_detailAlbumFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // These key strings are the contract with the reader, so renaming one here alone loses
            // that value.
            result.putLong("albumId", albumId)
            result.putLong("artistId", artistId)
            return result
        }
    }

    companion object {
        fun actionGlobalDetailAlbumFragment(albumId: Long, artistId: Long): NavDirections =
            ActionGlobalDetailAlbumFragment(albumId, artistId)
    }
}
