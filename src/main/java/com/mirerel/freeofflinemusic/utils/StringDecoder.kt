/*
 * One decode function whose result is the very string passed in.
 */
package com.mirerel.freeofflinemusic.utils

/** Stand-in for the maker's hidden-string decoder: decodes nothing, returns its input. */
object StringDecoder {
    fun decode(s: String): String = s
}
