/*
 * Provides one section of a sectioned RecyclerView: its item count, row holders and the binding of
 * song rows, with optional search highlighting. The init block stores the settings in
 * LibraryAdapter's fields. Each bound row wires its root and its option button to one listener
 * call, whose position comes from clickPosition so that subclasses can change what is reported.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter.song

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.helper.glide.request.ImageRequestBuilder
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.LibraryAdapter
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * Section of song rows (layout item_song: `rootLayout` plays, `option_img` opens the menu) under
 * the given header layout (item_search_header or an ad layout). Clicks report the adapter-wide
 * position; callers subtract the section start and its header. The songs list is the caller's own,
 * refilled in place.
 */
open class SongAdapter(
    activity: BaseActivity?,
    headerLayoutRes: Int,
    ad: Any?,
    private val songs: List<Song>?,
    listener: ItemClickListener?,
    private val searchHighlight: Boolean
) : LibraryAdapter(
    SectionParameters.builder()
        .itemResourceId(R.layout.item_song)
        .headerResourceId(headerLayoutRes)
        .build()
) {

    /**
     * Stores the settings in LibraryAdapter's fields. Header binding later reads layoutResId, and
     * row clicks read clickListener.
     */
    init {
        this.activity = activity
        this.layoutResId = headerLayoutRes
        this.adData = ad
        this.clickListener = listener
    }

    /**
     * A null list counts as an empty section, so no rows are ever bound for it.
     */
    override fun getContentItemsTotal(): Int = songs?.size ?: 0

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = SongHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val songHolder = holder as SongHolder
        val song = songs!![position]
        songHolder.titleView.text = highlight(song.title)
        songHolder.descriptionView.text = song.artistName
        // clickPosition runs when the row is clicked, so the default reads the holder's current
        // adapter position, while overrides can use the bind-time position.
        val click = View.OnClickListener { v -> clickListener?.onItemClick(v, this, clickPosition(songHolder, position)) }
        songHolder.rootLayout.setOnClickListener(click)
        // Both views share one listener and pass the clicked view v, which is the only difference
        // between the two calls.
        songHolder.optionView.setOnClickListener(click)
        ImageRequestBuilder.from(Glide.with(songHolder.iconView), song).applyDefaults().build()
            .placeholder(R.drawable.ic_default_album)
            .into(songHolder.iconView)
    }

    /** The position a row click reports: the adapter-wide one. */
    protected open fun clickPosition(holder: RecyclerView.ViewHolder, position: Int): Int = holder.adapterPosition

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        // The base binds the header first; only the search header then gets the songs title.
        super.onBindHeaderViewHolder(holder)
        if (layoutResId == R.layout.item_search_header) {
            (holder as HeaderHolder).titleView.setText(R.string.songs)
        }
    }

    /** The title with every case-insensitive occurrence of the search text in the accent colour. */
    private fun highlight(title: String?): CharSequence? {
        val query = activity?.searchQuery
        if (!searchHighlight || title == null || query.isNullOrEmpty()) return title
        val text = SpannableString(title)
        // Example: the title "Love Me Love" with the query "love" matches at 0, and the search
        // resuming from 4 finds 8, which gives two spans.
        var start = title.indexOf(query, ignoreCase = true)
        while (start >= 0) {
            // activity is non-null here, because the query came from it.
            text.setSpan(ForegroundColorSpan(activity!!.accentColor), start, start + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Resuming after the match keeps the spans from overlapping and ends the loop, since
            // the query is not empty.
            start = title.indexOf(query, start + query.length, ignoreCase = true)
        }
        return text
    }

    class SongHolder(v: View) : RecyclerView.ViewHolder(v) {
        val rootLayout: View = v.findViewById(R.id.rootLayout)
        val iconView: ImageView = v.findViewById(R.id.myImageViewIcon)
        val titleView: TextView = v.findViewById(R.id.myTextViewTitle)
        val descriptionView: TextView = v.findViewById(R.id.myTextViewDes)
        val optionView: ImageView = v.findViewById(R.id.option_img)
    }
}
