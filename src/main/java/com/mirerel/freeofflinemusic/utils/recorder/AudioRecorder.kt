/*
 * Runs one background thread per recording that reads microphone blocks, hands each to the
 * listener and the MP3 encoder, and appends the encoded bytes to the output file. That thread owns
 * the AudioRecord, encoder and stream and releases them itself when its loop ends.
 */
package com.mirerel.freeofflinemusic.utils.recorder

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.mirerel.freeofflinemusic.utils.recorder.listener.AudioDataListener
import java.io.FileOutputStream

/**
 * Records the microphone (mono, 16-bit PCM from AudioRecord) and encodes it to MP3 into [outputPath].
 * [start] begins a new file, [pauseRecording]/[resumeRecording] skip or keep the samples, [stop] finishes the file.
 */
class AudioRecorder(private val outputPath: String, private val sampleRate: Int, private val listener: AudioDataListener) {
    /**
     * Volatile because the caller's thread writes these flags and the recording thread polls them
     * on every block.
     */
    @Volatile private var running = false
    @Volatile private var paused = false
    private var thread: Thread? = null

    @SuppressLint("MissingPermission")
    fun start() {
        // Ends and joins any earlier recording first, so two threads never write the same file.
        stop()
        // At least 100 ms of 16-bit samples: at 44100 Hz that is 44100 / 10 * 2 = 8820 bytes, or
        // 4410 shorts.
        val bufferSize = maxOf(
            AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            sampleRate / 10 * 2
        )
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        val encoder = Mp3Encoder(sampleRate, 64)
        val output = FileOutputStream(outputPath)
        running = true
        paused = false
        thread = Thread({
            val pcm = ShortArray(bufferSize / 2)
            // Sized to the encoder's stated minimum: 4410 samples give 5512 + 7200 = 12712 bytes.
            val mp3 = ByteArray((pcm.size * 1.25).toInt() + 7200)
            try {
                record.startRecording()
                while (running) {
                    val read = record.read(pcm, 0, pcm.size)
                    // While paused the microphone is still read but the block is dropped, so the
                    // paused span is cut out of the file.
                    if (read <= 0 || paused) continue
                    listener.onPcmData(pcm, read)
                    val bytes = encoder.encode(pcm, read, mp3)
                    if (bytes > 0) output.write(mp3, 0, bytes)
                }
                val bytes = encoder.flush(mp3)
                if (bytes > 0) output.write(mp3, 0, bytes)
            } finally {
                if (record.recordingState == AudioRecord.RECORDSTATE_RECORDING) record.stop()
                record.release()
                encoder.close()
                output.close()
            }
        }, "AudioRecorder")
        thread!!.start()
    }

    fun pauseRecording() {
        paused = true
    }

    fun resumeRecording() {
        paused = false
    }

    /** Ends the recording and waits until the file is complete. */
    fun stop() {
        running = false
        thread?.join()
        thread = null
    }
}
