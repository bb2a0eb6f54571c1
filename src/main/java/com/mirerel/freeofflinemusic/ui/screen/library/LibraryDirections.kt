/*
 * Builds argument-free navigation directions that take the library screen to the search screen.
 */
package com.mirerel.freeofflinemusic.ui.screen.library

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sing.karaoke.offline.free.R

/**
 * Navigation directions from the library screen.
 */
class LibraryDirections {
    companion object {
        fun build() : NavDirections {
            return ActionOnlyNavDirections(R.id.action_libraryFragment_to_searchFragment)
        }
    }
}
