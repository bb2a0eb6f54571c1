/*
 * Shows one artist as a header over their songs, reusing SongAdapter's rows without search
 * highlighting and keeping its adapter-wide click positions. The header shows the name and a
 * plural song count. Its art comes from the first song of the artist's first album through Glide,
 * with the default album icon shown until it loads.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.helper.glide.request.ImageRequestBuilder
import com.mirerel.freeofflinemusic.data.model.Artist
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.song.SongAdapter
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.sing.karaoke.offline.free.R

/**
 * The artist's header (art, name, song count) over its song rows. Row clicks report the
 * adapter-wide position, from which DetailArtistFragment subtracts the section start and header.
 */
class ArtistDetailAdapter(
    activity: BaseActivity?,
    headerLayoutRes: Int,
    private val artist: Artist,
    private val songs: List<Song>,
    listener: ItemClickListener?
) : SongAdapter(activity, headerLayoutRes, null, songs, listener, false) {

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = DetailHeaderHolder(view)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val header = holder as DetailHeaderHolder
        header.titleView.text = artist.name
        header.descriptionView.text = header.itemView.resources.getQuantityString(R.plurals.song_count, songs.size, songs.size)
        // The artwork follows the artist's first album, not the songs list. For example, with two
        // songs the count reads 2 from songs.size, while the image comes from getFirstAlbum's
        // first song.
        ImageRequestBuilder.from(Glide.with(header.iconView), artist.getFirstAlbum().getFirstSong()).applyDefaults().build()
            .placeholder(R.drawable.ic_default_album)
            .into(header.iconView)
    }
}
