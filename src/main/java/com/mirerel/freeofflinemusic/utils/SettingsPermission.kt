/*
 * Reports whether system settings may be written: always true below Android M, where no runtime
 * grant exists, otherwise the result of Settings.System.canWrite.
 */
package com.mirerel.freeofflinemusic.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

object SettingsPermission {
    /** Whether the app may change system settings (needed to set a ringtone). */
    fun hasWriteSettings(context: Context?): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)
}
