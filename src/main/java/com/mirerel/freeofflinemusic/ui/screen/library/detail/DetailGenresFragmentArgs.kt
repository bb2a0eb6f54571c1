/*
 * Bundles a genre's Long id and String name as navigation arguments. fromBundle reads the id first
 * and then the name, and fails with IllegalArgumentException on the first missing key or on a null
 * name.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

public data class DetailGenresFragmentArgs(
  public val genresId: Long,
  public val genresName: String
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DetailGenresFragmentArgs {
      bundle.setClassLoader(DetailGenresFragmentArgs::class.java.classLoader)
      val __genresId : Long
      if (bundle.containsKey("genresId")) {
        __genresId = bundle.getLong("genresId")
      } else {
        throw IllegalArgumentException("Required argument \"genresId\" is missing and does not have an android:defaultValue")
      }
      val __genresName : String?
      if (bundle.containsKey("genresName")) {
        __genresName = bundle.getString("genresName")
        // Unlike the Long id, a String entry can exist yet be null, which the non-null genresName
        // property cannot hold.
        if (__genresName == null) {
          throw IllegalArgumentException("Argument \"genresName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"genresName\" is missing and does not have an android:defaultValue")
      }
      return DetailGenresFragmentArgs(__genresId, __genresName)
    }
  }
}
