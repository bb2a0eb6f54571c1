/*
 * Creates the NavDirections used to leave the personal screen, only through companion factories,
 * since the constructor is private. The song list uses the graph-wide NavGraphDirections action,
 * records use a private class carrying one string argument, and favorites and games are
 * argument-less ActionOnlyNavDirections.
 */
package com.mirerel.freeofflinemusic.ui.screen.other.persional

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mirerel.freeofflinemusic.NavGraphDirections
import com.sing.karaoke.offline.free.R

class PersonalFragmentDirections private constructor() {
    private class ActionPersonalFragmentToAllRecordsFragment(private val artisName: String) :
        NavDirections {
        override fun getActionId(): Int {
            return R.id.action_personalFragment_to_allRecordsFragment
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The destination reads the value under the key artisName, spelled exactly as here.
            result.putString("artisName", artisName)
            return result
        }

        /**
         * Equality and hashCode depend only on artisName, since the action id is the same for
         * every instance.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionPersonalFragmentToAllRecordsFragment) {
                return false
            }
            if (artisName != other.artisName) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return artisName.hashCode()
        }

        override fun toString(): String {
            return "ActionPersonalFragmentToAllRecordsFragment(artisName=" + artisName + ")"
        }
    }

    companion object {
        fun toSongList(title: String, type: Int): NavDirections {
            return NavGraphDirections.toSongList(title, type)
        }

        fun toRecords(artisName: String): NavDirections {
            return ActionPersonalFragmentToAllRecordsFragment(artisName)
        }

        fun toFavorites(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_personalFragment_to_favoriteFragment)
        }

        fun toGames(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_personalFragment_to_gameFragment)
        }
    }
}
