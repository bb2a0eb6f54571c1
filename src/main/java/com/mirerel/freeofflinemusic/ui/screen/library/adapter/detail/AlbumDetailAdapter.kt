/*
 * Shows one album as a header over its songs, reusing SongAdapter's rows without search
 * highlighting. The header holder and its binding come from here. The count uses a plural resource
 * with the list size. The art loads through Glide from the album's first song, with the default
 * album icon shown until it arrives.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.helper.glide.request.ImageRequestBuilder
import com.mirerel.freeofflinemusic.data.model.Album
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.song.SongAdapter
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.sing.karaoke.offline.free.R

/**
 * The album's header (art, title, song count) over its song rows. Row clicks report the index in
 * [songs], which DetailAlbumFragment uses directly.
 */
class AlbumDetailAdapter(
    activity: BaseActivity?,
    headerLayoutRes: Int,
    private val album: Album,
    private val songs: List<Song>,
    listener: ItemClickListener?
) : SongAdapter(activity, headerLayoutRes, null, songs, listener, false) {

    /**
     * Returns the section-local index rather than the adapter position. For example, the third
     * song reports 2, however many rows come before this section.
     */
    override fun clickPosition(holder: RecyclerView.ViewHolder, position: Int): Int = position

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = DetailHeaderHolder(view)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val header = holder as DetailHeaderHolder
        header.titleView.text = album.title
        header.descriptionView.text = header.itemView.resources.getQuantityString(R.plurals.song_count, songs.size, songs.size)
        ImageRequestBuilder.from(Glide.with(header.iconView), album.getFirstSong()).applyDefaults().build()
            .placeholder(R.drawable.ic_default_album)
            .into(header.iconView)
    }
}
