/*
 * Carries one required artisName string for a navigation destination and rebuilds it from a
 * Bundle. It throws IllegalArgumentException, instead of returning an instance, when the key is
 * missing or holds null.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import androidx.navigation.NavArgs

public data class AllRecordsFragmentArgs(
  public val artisName: String
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AllRecordsFragmentArgs {
      bundle.setClassLoader(AllRecordsFragmentArgs::class.java.classLoader)
      val __artisName : String?
      if (bundle.containsKey("artisName")) {
        __artisName = bundle.getString("artisName")
        // A key can be present while its value is null, so the null check is separate from
        // containsKey.
        if (__artisName == null) {
          throw IllegalArgumentException("Argument \"artisName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"artisName\" is missing and does not have an android:defaultValue")
      }
      return AllRecordsFragmentArgs(__artisName)
    }
  }
}
