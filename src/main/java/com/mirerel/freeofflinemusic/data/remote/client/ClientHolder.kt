/*
 * Offers one shared instance, created when the companion is first used. Its config service always
 * returns null, and its play service returns at once without doing anything. Callers must
 * therefore handle a null ConfigResponse, and any plays they report are dropped.
 */
package com.mirerel.freeofflinemusic.data.remote.client

import com.mirerel.freeofflinemusic.data.source.response.ConfigResponse

/**
 * Client of the maker's config and play-statistics endpoints that talks to no server: config
 * requests answer nothing and play reports go nowhere.
 */
class ClientHolder private constructor() {

    interface ConfigService {
        suspend fun fetchSearchConfig(key: String, deviceInfo: String?, sign: String): ConfigResponse?
    }

    interface PlayService {
        suspend fun sendPlay(url: String, statId: String?, sign: String)
    }

    val service: ConfigService = object : ConfigService {
        override suspend fun fetchSearchConfig(key: String, deviceInfo: String?, sign: String): ConfigResponse? = null
    }

    private val playService: PlayService = object : PlayService {
        override suspend fun sendPlay(url: String, statId: String?, sign: String) {}
    }

    fun getPlayService(): PlayService = playService

    companion object {
        private val instance = ClientHolder()

        fun getInstance(): ClientHolder = instance
    }
}
