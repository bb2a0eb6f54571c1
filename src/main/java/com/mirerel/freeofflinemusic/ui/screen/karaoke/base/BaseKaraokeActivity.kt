/*
 * Gives the karaoke screens shared plumbing. songId reads the launching intent's extra on each
 * access and yields -1 when the extra is absent. Subclasses keep their view model and loaded song
 * in the mutable fields, and setupViews wires a toolbar back arrow to onBackPressed. The companion
 * holds the record-mode extra key, the recording permissions for each Android version and the
 * request code for that permission request.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.base

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import com.mirerel.freeofflinemusic.data.model.lyrics.LyricsData
import com.sing.karaoke.offline.free.R
import lib.app.core.callback.ActionCallback

/** Base of the karaoke preview and sing screens: the song id extra, the view model, the loaded song and the toolbar. */
open class BaseKaraokeActivity : AppCompatActivity() {

    /** The id of the song to show, from the intent extra [TUNES_ID]. */
    val songId: Long
        get() = intent.getLongExtra(TUNES_ID.extraKey, -1L)

    var baseViewModel: ViewModel? = null

    /** The loaded song and its lyric lines. */
    var detailKaraokeResponse: LyricsData? = null

    /**
     * Always returns this activity, so it is never null despite the nullable type.
     */
    val mContext: Context?
        get() = this

    /** The interstitial gate of these screens: ads never load, so the action runs at once. */
    val adController: AdController? = AdController()

    open fun setupViews() {
        // A layout without a toolbar id makes this return quietly, so subclasses can always call
        // it.
        val toolbar = findViewById<Toolbar?>(R.id.toolbar) ?: return
        toolbar.setNavigationIcon(R.drawable.chevron_left)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    class AdController {
        fun requestAction(callback: ActionCallback) {
            callback.onResult(false)
        }
    }

    /** Intent extra of the song id (Long). */
    object TUNES_ID {
        const val extraKey = "karaoke_song_id"
    }

    companion object {
        /** Intent extra: true to record while singing. */
        const val RECORD_MODE_KEY = "karaoke_record_mode"

        /** Needed to record (and, below Android 10, to write the records). */
        @JvmStatic
        fun getRequiredPermissions(): Array<String> =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            else arrayOf(Manifest.permission.RECORD_AUDIO)

        /**
         * Match this code in the permission result callback to tell the record request apart from
         * others.
         */
        fun recordRequestCode(): Int = 1232
    }
}
