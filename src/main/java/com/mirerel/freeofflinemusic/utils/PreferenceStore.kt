package com.mirerel.freeofflinemusic.utils

import android.content.Context
import com.mirerel.freeofflinemusic.data.helper.App

/** Small SharedPreferences reads used by the maker's server calls. */
object PreferenceStore {

    /** The value of [key] in the preferences file [file], or [default]. */
    fun getValue(context: Context, file: String, key: String, default: String): String? =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, default)

    /** Device description sent to the maker's server; not collected here. */
    fun readDeviceInfo(app: App): String? = ""
}
