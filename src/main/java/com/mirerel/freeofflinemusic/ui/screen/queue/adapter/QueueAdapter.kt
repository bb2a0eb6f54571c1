/*
 * Binds the play-queue rows and attaches an ItemTouchHelper for dragging and swiping. A drag
 * reorders the adapter's own songs list one step at a time and reports each move; when the gesture
 * ends, the whole new order is handed once to the activity's view model. A swipe only asks the
 * view model to delete by item id and position; the row leaves the list when removeItem is called.
 * Which row is highlighted depends on the current song id in the activity's appSettings.
 */
package com.mirerel.freeofflinemusic.ui.screen.queue.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.ui.screen.queue.QueueActivity
import com.sing.karaoke.offline.free.R
import com.squareup.picasso.Picasso

/**
 * The play queue's rows. A tap reports the row (view `rootLayout`); a swipe deletes the song from
 * the queue, a drag reorders it (the new order is saved and the player reloads the queue). The
 * current song is shown in the accent colour.
 */
class QueueAdapter(
    private val activity: QueueActivity,
    private val songs: MutableList<Song>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<QueueAdapter.QueueHolder>() {

    /**
     * Up and down are the drag directions and start and end the swipe directions, so any
     * horizontal swipe deletes a row.
     */
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END
    ) {
        // Set by each successful move step and cleared in clearView, so the queue is saved once
        // per drag rather than once per step.
        private var moved = false

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                return false
            }
            // Removing and then inserting keeps the other songs in order: a move from 1 to 3 in
            // [A, B, C, D] gives [A, C, D] and then [A, C, D, B].
            songs.add(to, songs.removeAt(from))
            notifyItemMoved(from, to)
            moved = true
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION || position >= songs.size) {
                return
            }
            activity.viewModel.deleteQueueByItemId(songs[position].itemId ?: "", position)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (moved) {
                moved = false
                // -1: the queue is saved in its new order without starting another song
                activity.viewModel.updateQueues(ArrayList(songs), -1)
            }
        }
    })

    fun getItemTouchHelper(): ItemTouchHelper? = touchHelper

    fun removeItem(position: Int) {
        if (position in songs.indices) {
            songs.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_queue, parent, false)
        return QueueHolder(view)
    }

    override fun onBindViewHolder(holder: QueueHolder, position: Int) {
        val song = songs[position]
        holder.title.text = song.title
        holder.artist.text = song.artist
        // The typeface and colour are set in both cases because holders are recycled. Without
        // that, a row that was once current would keep the bold accent. The artist's colour serves
        // as the normal title colour.
        val current = song.itemId != null && song.itemId == activity.appSettings?.currentSongId
        holder.title.setTypeface(null, if (current) Typeface.BOLD else Typeface.NORMAL)
        holder.title.setTextColor(
            if (current) ContextCompat.getColor(activity, R.color.colorAccent)
            else holder.artist.currentTextColor
        )
        val thumbnail = song.thumbnail
        if (!song.isLocal && !thumbnail.isNullOrEmpty()) {
            Picasso.get().load(thumbnail).placeholder(R.drawable.ic_default_album)
                .error(R.drawable.ic_default_album).into(holder.art)
        } else {
            // Also clears any image a recycled holder still shows from an earlier song.
            holder.art.setImageResource(R.drawable.ic_default_album)
        }
        holder.itemView.setOnClickListener { v ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, null, pos)
            }
        }
    }

    override fun getItemCount(): Int = songs.size

    class QueueHolder(view: View) : RecyclerView.ViewHolder(view) {
        val art: ImageView = view.findViewById(R.id.queueItemArt)
        val title: TextView = view.findViewById(R.id.queueItemTitle)
        val artist: TextView = view.findViewById(R.id.queueItemArtist)
    }
}
