/*
 * Holds the albumId and artistId Long arguments of a navigation destination. fromBundle reads them
 * back in that order and throws IllegalArgumentException at the first missing key.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

public data class DetailAlbumFragmentArgs(
  public val albumId: Long,
  public val artistId: Long
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DetailAlbumFragmentArgs {
      bundle.setClassLoader(DetailAlbumFragmentArgs::class.java.classLoader)
      val __albumId : Long
      if (bundle.containsKey("albumId")) {
        // A primitive Long cannot be null, so only key presence is checked; whatever value is
        // stored, 0 included, is accepted as is.
        __albumId = bundle.getLong("albumId")
      } else {
        throw IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue")
      }
      val __artistId : Long
      if (bundle.containsKey("artistId")) {
        __artistId = bundle.getLong("artistId")
      } else {
        throw IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue")
      }
      return DetailAlbumFragmentArgs(__albumId, __artistId)
    }
  }
}
