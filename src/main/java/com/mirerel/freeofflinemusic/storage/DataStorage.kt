/*
 * Gives one process-wide instance that creates a Data directory under the app's internal files
 * directory on first getInstance; later calls return that instance and ignore their context.
 */
package com.mirerel.freeofflinemusic.storage

import android.content.Context
import java.io.File

class DataStorage private constructor(
    context: Context,
) {
    val dataDir: File

    companion object {
        private var instance: DataStorage? = null

        fun getInstance(context: Context): DataStorage {
            if (instance == null) {
                instance = DataStorage(context)
            }
            return instance!!
        }
    }

    private val folderName: String = "Data"

    init {
        // Adds a slash only when filesDir's path lacks one, giving filesDir/Data.
        val filePath =
            context.filesDir.absolutePath.let { if (!it.endsWith("/")) "$it/" else it } + folderName

        dataDir = File(filePath)

        if (!dataDir.exists()) {
            dataDir.mkdirs()
        }
    }
}
