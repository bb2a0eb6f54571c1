/*
 * Wraps one required artistId Long navigation argument and restores it from a Bundle. It throws
 * IllegalArgumentException when the key is absent and otherwise accepts any stored value,
 * including 0.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

public data class DetailArtistFragmentArgs(
  public val artistId: Long
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DetailArtistFragmentArgs {
      bundle.setClassLoader(DetailArtistFragmentArgs::class.java.classLoader)
      val __artistId : Long
      if (bundle.containsKey("artistId")) {
        __artistId = bundle.getLong("artistId")
      } else {
        throw IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue")
      }
      return DetailArtistFragmentArgs(__artistId)
    }
  }
}
