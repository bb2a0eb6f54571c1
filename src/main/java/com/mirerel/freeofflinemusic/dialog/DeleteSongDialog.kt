/*
 * Asks the user to confirm deleting one or more Song objects. The factory methods pack the songs
 * into a parcelable list under "songs", and onCreateDialog picks singular or plural wording from
 * the list size. On confirm, the list goes to DurationFormatter.delete with the host activity cast
 * to BaseActivity, and the optional callback is then told to refresh. The callback lives only in a
 * field set through setCallback, not in the arguments.
 */
package com.mirerel.freeofflinemusic.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.listener.OnSongChangedListener
import com.mirerel.freeofflinemusic.utils.DurationFormatter
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.sing.karaoke.offline.free.R

class DeleteSongDialog : DialogFragment() {
    private var callback: OnSongChangedListener? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val songs = arguments!!.getParcelableArrayList<Song>(ARG_SONG)
        val title: Int
        val content: Spanned
        // With three songs, the plural title is used and delete_x_songs is formatted with 3. With
        // exactly one, the text names that song, so the else branch needs at least one entry
        // because it reads songs[0].
        if (songs!!.size > 1) {
            title = R.string.delete_songs_title
            content = Html.fromHtml(getString(R.string.delete_x_songs, songs.size))
        } else {
            title = R.string.delete_song_title
            content = HtmlCompat.fromHtml(getString(R.string.delete_song_x, songs[0].title), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        val builder = MaterialDialog.Builder(
            activity!!
        )
        builder.title(title)
        builder.content(content)
        builder.positiveText(R.string.delete_action)
        builder.negativeText(android.R.string.cancel)
        builder.onPositive { _, _ ->
            if (activity == null) {
                return@onPositive
            }
            // The host must be a BaseActivity, or this cast throws.
            val activity = requireActivity() as BaseActivity
            DurationFormatter.delete(false, activity, songs)
            // Runs after the delete call returns. It stays null unless setCallback was called on
            // this instance.
            if (callback != null) {
                callback!!.onSongsRefreshed()
            }
        }
        return builder.build()
    }

    fun setCallback(onSongChangedListener: OnSongChangedListener?) {
        callback = onSongChangedListener
    }

    companion object {
        private const val ARG_SONG = "songs"
        fun newInstance(song: Song): DeleteSongDialog {
            // Wraps the single song in a one-element list so both factories store the same
            // argument format.
            val songs: ArrayList<Song> = arrayListOf()
            songs.add(song)
            return newInstanceFromSongs(songs)
        }

        fun newInstanceFromSongs(songs: ArrayList<Song>?): DeleteSongDialog {
            val deleteSongDialog = DeleteSongDialog()
            val args = Bundle()
            // A null list is stored as given, but onCreateDialog needs a non-null list.
            args.putParcelableArrayList(ARG_SONG, songs)
            deleteSongDialog.arguments = args
            return deleteSongDialog
        }
    }
}
