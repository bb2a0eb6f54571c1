/*
 * Moves jaudiotagger's blocking file parse onto the IO dispatcher and turns any exception, such as
 * an unreadable or unsupported file, into null.
 */
package com.mirerel.freeofflinemusic.repository

import com.mirerel.freeofflinemusic.data.helper.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.AudioHeader
import java.io.File

/** Reads audio file details with jaudiotagger. */
class AudioRepository(val app: App) {

    /** The file's audio header (format, length, bit rate, sample rate), or null if unreadable. */
    suspend fun readAudioHeader(file: File): AudioHeader? {
        return withContext(Dispatchers.IO) {
            try {
                // The whole file is parsed, but only its header is returned.
                AudioFileIO.read(file).audioHeader
            } catch (e: Exception) {
                null
            }
        }
    }
}
