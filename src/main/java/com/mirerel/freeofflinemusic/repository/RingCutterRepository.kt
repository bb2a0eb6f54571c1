/*
 * Saves a ringtone of the given type from a file path through AdUtils.saveRingtone on the Default
 * dispatcher and returns the resulting Uri or null.
 */
package com.mirerel.freeofflinemusic.repository

import android.net.Uri
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.utils.AdUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RingCutterRepository(val app: App) {

    suspend fun saveFile(title: CharSequence?, path: String?, ringtoneType: Int): Uri? =
        withContext(Dispatchers.Default) {
            AdUtils.saveRingtone(app, title, path, ringtoneType)
        }
}
