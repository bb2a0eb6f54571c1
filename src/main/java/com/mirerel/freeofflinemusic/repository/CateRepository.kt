/*
 * Fetches the search configuration from a remote service on the IO dispatcher. It then keeps the
 * "search" object of the decoded response on the application object and returns an ActionState.
 * The device info saved in preferences is sent with the request, or null if reading it throws.
 */
package com.mirerel.freeofflinemusic.repository

import android.app.Application
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.remote.client.ClientHolder
import com.mirerel.freeofflinemusic.loadstate.ActionState
import com.mirerel.freeofflinemusic.data.source.response.ConfigResponse
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.mirerel.freeofflinemusic.utils.PreferenceStore
import com.mirerel.freeofflinemusic.utils.StringDecoder
import com.mirerel.freeofflinemusic.utils.ServerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date

class CateRepository(application: Application) {
    /**
     * The cast runs once at construction and throws there if the given Application is not an App.
     */
    private val app: App? = application as App

    private fun readDeviceInfo(): String? {
        try {
            return PreferenceStore.readDeviceInfo(app!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 搜索词配置
    suspend fun loadSearchConfig(): ActionState {
        return withContext(Dispatchers.IO) {
            var result: ConfigResponse?
            try {
                // the last argument signs the current time in seconds
                result = ClientHolder.getInstance()!!.service!!
                    .fetchSearchConfig(ServerConfig.getKey(), readDeviceInfo(), AdUtils.sign("" + Date().time / 1000))
            } catch (e: Exception) {
                // Any failure of the request ends in the error state, including a missing client
                // or service, and nothing is logged.
                return@withContext ActionState.error()
            }
            if (result != null) {
                try {
                    // A null data field, a decoding failure or a JSON parsing failure falls
                    // through to the error state below. A response without a "search" object
                    // stores null and still reports success.
                    app!!.searchConfig = JSONObject(StringDecoder.decode(result.data!!)).optJSONObject("search")
                    return@withContext ActionState.success()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return@withContext ActionState.error()
        }
    }
}
