/*
 * Holds the title and type navigation arguments for the karaoke detail screen and rebuilds them
 * from a Bundle; DetailKaraokeFragment reads them lazily through navArgs().
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.detail

import android.os.Bundle
import androidx.navigation.NavArgs

class DetailKaraokeFragmentArgs(
    val title: String,
    val type: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailKaraokeFragmentArgs {
            bundle.classLoader = DetailKaraokeFragmentArgs::class.java.classLoader
            // Checks run in order (title present, title non-null, type present), and the first
            // failure throws IllegalArgumentException, so a missing type is only reported once
            // title has passed.
            if (!bundle.containsKey("title")) {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            } else {
                val title: String? = bundle.getString("title")
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                } else if (!bundle.containsKey("type")) {
                    throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
                } else {
                    // type has no default, so it is read only after containsKey confirms it
                    // exists.
                    val type: Int = bundle.getInt("type")
                    return DetailKaraokeFragmentArgs(title, type)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Identical references are equal at once; otherwise other must be a
        // DetailKaraokeFragmentArgs with an equal title and an equal type.
        if (this !== other) {
            return if (other is DetailKaraokeFragmentArgs) {
                if (this.title == other.title) {
                    this.type == other.type
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            return true
        }
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal args hash alike; for example, a title hash
        // of 10 and type 2 give 31 * 10 + 2 = 312.
        return 31 * this.title.hashCode() + this.type
    }

    override fun toString(): String {
        return "DetailKaraokeFragmentArgs(title=${this.title}, type=${this.type})"
    }
}
