/*
 * Shows a song's lyrics in a MaterialDialog titled with the song's title. newInstance copies the
 * title and text from Lyrics into the arguments, and onCreateDialog reads them back.
 */
package com.mirerel.freeofflinemusic.dialog

import android.app.Dialog
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.mirerel.freeofflinemusic.data.model.lyrics.Lyrics
import androidx.fragment.app.DialogFragment
import com.sing.karaoke.offline.free.R

class LyricsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments!!
        var lyrics = args.getString("lyrics")
        // Null or empty text falls back to the failed_to_load_lyric string, so the dialog always
        // has content.
        if (lyrics == null || lyrics.isEmpty()) {
            lyrics = getString(R.string.failed_to_load_lyric)
        }
        val builder =
            MaterialDialog.Builder(activity!!)
        builder.title(arguments!!.getString("title")!!)
        builder.content(lyrics)
        builder.negativeText(getString(R.string.cancel_str))
        return builder.build()
    }

    companion object {
        fun newInstance(lyrics: Lyrics): LyricsDialog {
            val lyricsDialog = LyricsDialog()
            val arguments = Bundle()
            // Needs lyrics.song to be non-null. onCreateDialog then also requires the "title"
            // value to be non-null.
            arguments.putString("title", lyrics.song!!.title)
            arguments.putString("lyrics", lyrics.text)
            lyricsDialog.arguments = arguments
            return lyricsDialog
        }
    }
}
