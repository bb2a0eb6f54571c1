/*
 * Carries the search screen's two navigation arguments and rebuilds them from a Bundle. Equality,
 * hashing and the text form all use both strings.
 */
package com.mirerel.freeofflinemusic.ui.screen.online.live.search.detail

import android.os.Bundle
import androidx.navigation.NavArgs

class LiveSearchFragmentArgs(val KeySearch: String, val KeyTitle: String) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, not a subclass.
        if (other?.javaClass != javaClass) return false

        other as LiveSearchFragmentArgs

        if (KeySearch != other.KeySearch) return false
        if (KeyTitle != other.KeyTitle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = KeySearch.hashCode()
        // Combines both hashes so that equal argument pairs hash equally, matching equals.
        result = 31 * result + KeyTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "LiveSearchFragmentArgs(KeySearch=$KeySearch, KeyTitle=$KeyTitle)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LiveSearchFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = LiveSearchFragmentArgs::class.java.classLoader
            // Both keys must be present and hold non-null strings, or IllegalArgumentException is
            // thrown. Key_search is checked first, so a bundle missing both reports Key_search.
            if (bundle.containsKey("Key_search")) {
                val keySearch = bundle.getString("Key_search")
                    ?: throw IllegalArgumentException("Argument \"Key_search\" is marked as non-null but was passed a null value.")
                if (bundle.containsKey("Key_title")) {
                    val keyTitle = bundle.getString("Key_title")
                        ?: throw IllegalArgumentException("Argument \"Key_title\" is marked as non-null but was passed a null value.")
                    return LiveSearchFragmentArgs(keySearch, keyTitle)
                } else throw IllegalArgumentException("Required argument \"Key_title\" is missing and does not have an android:defaultValue")
            } else throw IllegalArgumentException("Required argument \"Key_search\" is missing and does not have an android:defaultValue")
        }
    }
}
