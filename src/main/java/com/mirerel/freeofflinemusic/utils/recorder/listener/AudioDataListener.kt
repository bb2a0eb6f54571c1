/*
 * Callback that AudioRecorder invokes on its recording thread for each block read.
 */
package com.mirerel.freeofflinemusic.utils.recorder.listener

/** Receives each block of recorded PCM samples (16-bit, mono). */
interface AudioDataListener {
    fun onPcmData(data: ShortArray?, length: Int)
}
