/*
 * Reports a play to the remote play service by reading a stored value, decoding it into an id and
 * sending it with a signed current time.
 */
package com.mirerel.freeofflinemusic.services

import android.content.Context
import com.mirerel.freeofflinemusic.data.remote.client.ClientHolder
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.mirerel.freeofflinemusic.utils.PreferenceStore
import com.mirerel.freeofflinemusic.utils.ServerConfig
import com.mirerel.freeofflinemusic.utils.StringDecoder
import java.util.Date

object PlayReporter {
    @JvmField
    var pauseAction = "com.mirerel.freeofflinemusic.services.pause"

    @JvmStatic
    suspend fun reportPlay(context: Context, sos: String, fileName: String){
        // If reading or decoding throws, the id becomes null and the report is still sent.
        val statId = try {
            PreferenceStore.getValue(context, "push_count", "play_count", sos)?.let {
                StringDecoder.decode(it)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }

        // The !! calls throw NullPointerException when the client or its service is null; the
        // signed time is in whole seconds, so 5999 ms becomes 5.
        ClientHolder.getInstance()!!.getPlayService()!!.sendPlay(
            ServerConfig.getApiUrl(),
            statId, AdUtils.sign("${Date().time / 1000}"))
    }
}
