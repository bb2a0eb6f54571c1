/*
 * Builds the navigation directions used by the karaoke screen. searchAction wraps the action to
 * the search karaoke fragment, with no arguments.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sing.karaoke.offline.free.R

class KaraokeFragmentDirections {
    companion object {
        fun searchAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_karaokeFragment_to_searchKaraokeFragment)
        }
    }
}
