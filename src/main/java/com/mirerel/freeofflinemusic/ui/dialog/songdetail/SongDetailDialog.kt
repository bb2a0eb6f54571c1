/*
 * Shows a details dialog for one song, passed in through the fragment arguments under the key
 * "song" by newInstance. Every row first reads "-". If the song's file exists, its name, path and
 * size are filled in at once, and the view model is asked to read the audio header. An observer on
 * songInfo then fills in format, length, bit rate and sample rate once a SUCCESS response arrives.
 * If the file is missing, only the song's name and its stored duration are shown.
 */
package com.mirerel.freeofflinemusic.ui.dialog.songdetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.utils.AdUtils.FileSizeFormatter
import com.mirerel.freeofflinemusic.utils.DurationFormatter
import com.sing.karaoke.offline.free.R
import org.jaudiotagger.audio.AudioHeader
import java.io.File

class SongDetailDialog : DialogFragment() {
    private var viewModel: SongDetailViewModel? = null
    private var song: Song? = null
    /**
     * These four views are kept as fields, unlike the name, path and size views, because the
     * songInfo observer updates them after onCreateDialog has returned.
     */
    private var fileFormatView: TextView? = null
    private var trackLengthView: TextView? = null
    private var bitRateView: TextView? = null
    private var samplingRateView: TextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val app = requireActivity().application as App
        //create the viewmodel factory
        val factory = SongDetailViewModel.ViewModelFactory(app)
        viewModel =
            ViewModelProvider(this, factory)[SongDetailViewModel::class.java]
        // This throws if the fragment was built without arguments, so create it through
        // newInstance. The song itself may still be null.
        song = arguments!!.getParcelable("song")
        val dialogBuilder = MaterialDialog.Builder(
            context!!
        )
        dialogBuilder.customView(R.layout.dialog_file_details, true)
        dialogBuilder.title(context!!.resources.getString(R.string.label_details))
        dialogBuilder.positiveText(android.R.string.ok)
        val dialog: MaterialDialog = dialogBuilder.build()
        val dialogView: View = dialog.customView!!
        val fileNameView = dialogView.findViewById<TextView>(R.id.file_name)
        val filePathView = dialogView.findViewById<TextView>(R.id.file_path)
        val fileSizeView = dialogView.findViewById<TextView>(R.id.file_size)
        fileFormatView = dialogView.findViewById(R.id.file_format)
        trackLengthView = dialogView.findViewById(R.id.track_length)
        bitRateView = dialogView.findViewById(R.id.bitrate)
        samplingRateView = dialogView.findViewById(R.id.sampling_rate)
        // Placeholders ensure that every row has text, even when the song is null or the header
        // never loads.
        fileNameView.text = buildLabel(context!!, R.string.label_file_name, "-")
        filePathView.text = buildLabel(context!!, R.string.label_file_path, "-")
        fileSizeView.text = buildLabel(context!!, R.string.label_file_size, "-")
        fileFormatView?.text = buildLabel(context!!, R.string.label_file_format , "-")
        trackLengthView?.text = buildLabel(context!!, R.string.label_track_length, "-")
        bitRateView?.text = buildLabel(context!!, R.string.label_bit_rate, "-")
        samplingRateView?.text = buildLabel(context!!, R.string.label_sampling_rate, "-")
        // Responses whose state is not SUCCESS, such as the LOADING one posted first, leave the
        // current text unchanged.
        viewModel!!.songInfo.observe(
            this
        ) { songInfo: DataResponse<AudioHeader>? ->
            if (songInfo != null && songInfo.state === SyncState.SUCCESS) {
                // The cast depends on every SUCCESS response being a DataSuccessResponse, which is
                // what loadSongInfo posts.
                val data: AudioHeader? = (songInfo as DataSuccessResponse<AudioHeader?>).data
                if (data != null) {
                    fileFormatView!!.text =
                        buildLabel(context!!, R.string.label_file_format, data.format)
                    trackLengthView!!.text = buildLabel(
                        context!!, R.string.label_track_length, DurationFormatter.format(
                            data.trackLength.toLong() * 1000
                        )
                    )
                    bitRateView!!.text = buildLabel(
                        context!!, R.string.label_bit_rate, data.bitRate.toString() + " kb/s"
                    )
                    samplingRateView!!.text = buildLabel(
                        context!!,
                        R.string.label_sampling_rate,
                        data.sampleRate.toString() + " Hz"
                    )
                } else {
                    // When no header could be read, the length falls back to the duration stored
                    // on the song.
                    trackLengthView!!.text = buildLabel(
                        context!!,
                        R.string.label_track_length,
                        DurationFormatter.format(song!!.duration)
                    )
                }
            }
        }
        // With a null song, every row keeps its "-" placeholder and no header is requested.
        if (song != null) {
            val file = File(song!!.path)
            if (file.exists()) {
                fileNameView.text = buildLabel(context!!, R.string.label_file_name, file.name)
                filePathView.text = buildLabel(
                    context!!,
                    R.string.label_file_path,
                    file.absolutePath
                )
                fileSizeView.text = buildLabel(
                    context!!, R.string.label_file_size, FileSizeFormatter.format(
                        file.length()
                    )
                )
                // The header is only requested for a file that exists, so the observer only
                // receives data for files on disk.
                viewModel!!.loadSongInfo(file)
            } else {
                // Path and size stay "-" here because there is no file to measure.
                fileNameView.text =
                    buildLabel(context!!, R.string.label_file_name, song!!.name)
                trackLengthView?.text = buildLabel(
                    context!!,
                    R.string.label_track_length,
                    DurationFormatter.format(song!!.duration)
                )
            }
        }
        return dialog
    }

    companion object {
        // Renders "<b>label: </b>value" as styled text
        private fun buildLabel(context: Context, resId: Int, value: String?): Spanned {
            // Builds the text from a bold label, a colon and the value. For example, "Bit rate"
            // and "320 kb/s" give "<b>Bit rate: </b>320 kb/s". A null value is added as the text
            // "null".
            return HtmlCompat.fromHtml(
                "<b>" + context.resources.getString(resId) + ": </b>" + value, HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }

    /**
     * Stores the song under the key that onCreateDialog reads back. A null song is allowed and
     * leads to the placeholder-only dialog.
     */
    fun newInstance(song: Song?): SongDetailDialog {
        val fragment = SongDetailDialog()
        val bundle = Bundle()
        bundle.putParcelable("song", song)
        fragment.arguments = bundle
        return fragment
    }
}
}
