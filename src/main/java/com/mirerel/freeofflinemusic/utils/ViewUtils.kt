/*
 * Forwards keyboard hiding, with the same activity and view, to AdUtils.hideKeyboard.
 */
package com.mirerel.freeofflinemusic.utils

import android.app.Activity
import android.view.View

object ViewUtils {
    fun hideKeyboard(activity: Activity?, view: View) = AdUtils.hideKeyboard(activity, view)
}
