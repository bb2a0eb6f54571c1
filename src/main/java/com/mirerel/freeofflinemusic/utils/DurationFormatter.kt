/*
 * Converts millisecond durations to display text and removes songs from storage, from the
 * MediaStore and from the app's in-memory song list.
 */
package com.mirerel.freeofflinemusic.utils

import android.app.Activity
import android.provider.MediaStore
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import java.io.File
import java.util.Locale

object DurationFormatter {

    /** [millis] as m:ss (h:mm:ss from an hour on). */
    fun format(millis: Long): String {
        // Integer division drops the remainder, so 59999 ms becomes 59 s before formatting.
        val seconds = millis / 1000
        return AdUtils.formatTime(seconds, seconds)
    }

    /**
     * Deletes [songs] from the device: the file, its MediaStore row and its entry in the app's song
     * list. [recordings] is unused by the deletion itself (callers pass false).
     */
    @Suppress("UNUSED_PARAMETER")
    fun delete(recordings: Boolean, activity: Activity, songs: ArrayList<Song>) {
        val resolver = activity.contentResolver
        val app = activity.application as App
        for (song in songs) {
            try {
                // Matches the MediaStore row by its file path rather than by its id.
                resolver.delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + " = ?",
                    arrayOf(song.data)
                )
            } catch (e: Exception) {
                // The row may be gone already or not ours to delete; the file is still removed below.
            }
            File(song.data).delete()
            // Removes every in-memory entry with the same path, so duplicates go too; this runs
            // even if the file delete above returned false.
            app.songs.removeAll { it.data == song.data }
        }
    }
}
