/*
 * Two getters, for a server key and an API URL, each returning a constant.
 */
package com.mirerel.freeofflinemusic.utils

/** Stand-in for the maker's server constants: holds none. */
object ServerConfig {
    fun getKey(): String = ""

    fun getApiUrl(): String = ""
}
