/*
 * Copies the bundled karaoke tracks from the assets into the data directory, skipping any track
 * already there.
 */
package com.mirerel.freeofflinemusic.core.store

import android.content.Context
import com.mirerel.freeofflinemusic.storage.DataStorage
import java.io.File

/** The karaoke backing tracks shipped in assets/karaoke/tracks, which the sing screen plays from DataStorage.dataDir. */
object KaraokeFiles {
    private const val ASSET_DIR = "karaoke/tracks"

    /** Copies every shipped track that is not yet in the data directory (first start). */
    @JvmStatic
    fun copyTracks(context: Context) {
        val dataDir = DataStorage.getInstance(context).dataDir
        for (name in context.assets.list(ASSET_DIR).orEmpty()) {
            val target = File(dataDir, name)
            if (target.exists()) continue
            // The track is written to name.part and renamed only after the copy completes, so an
            // interrupted copy never leaves a file under the final name and the exists check
            // retries it on the next call; a leftover part file is overwritten.
            val part = File(dataDir, "$name.part")
            context.assets.open("$ASSET_DIR/$name").use { input ->
                part.outputStream().use { input.copyTo(it) }
            }
            part.renameTo(target)
        }
    }
}
