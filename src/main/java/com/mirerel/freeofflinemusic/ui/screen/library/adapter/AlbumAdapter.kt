/*
 * Binds a list of albums into the rows of a sectioned library list, with the shared holder,
 * listener and palette handling coming from LibraryAdapter. The init block passes the header ad
 * data, layouts, activity and click listener to the base class. It also stores the accent color as
 * a hex string in title. Each bind sets the row title, with any search match colored in that hex
 * color, then a song count line. Last it loads a Glide artwork thumbnail whose extracted color is
 * handed back to the base class.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirerel.freeofflinemusic.data.helper.glide.ThumbnailTarget
import com.mirerel.freeofflinemusic.data.helper.glide.request.ImageRequestBuilder
import com.mirerel.freeofflinemusic.data.model.Album
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class AlbumAdapter(
    activity: BaseActivity,
    itemLayoutRes: Int,
    layoutId: Int,
    headerAd: Any?,
    _albumList: List<Album>,
    listener: ItemClickListener?,
    private val searchHighlight: Boolean
) : LibraryAdapter(SectionParameters.builder().apply { itemResourceId(itemLayoutRes); headerResourceId(layoutId) }.build()) {
    private val albumList: List<Album> = _albumList

    init {
        super.setAdData(headerAd)
        super.setPlaceholder(itemLayoutRes)
        super.setLayoutResId(layoutId)
        super.setActivity(activity)
        super.setOnItemClickListener(listener)
        // Masking to the low 24 bits drops alpha, so an accent of 0xFF2196F3 becomes "#2196F3", a
        // form usable in an HTML font color attribute.
        this.title = "#%06X".format((0xFFFFFFL and activity.getAccentColor().toLong()).toInt())
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ItemHolder
        val currentAlbum = albumList.get(position)
        holder.rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The listener gets no album object, only the clicked view and the row position
                // captured at bind time.
                clickListener!!.onItemClick(v, null, position)
            }
        })

        // Highlights the part of the title that matches the search query
        if (activity!!.getSearchQuery() != null && activity!!.getSearchQuery()!!.length > 0 && searchHighlight) {
            var toHighlight = currentAlbum.getTitle()
            // findMatch receives the title and the query; a null or empty result means there is
            // nothing to mark, so the title is shown unchanged.
            var pattern = AdUtils.findMatch(toHighlight, activity!!.getSearchQuery())
            if (pattern == null || pattern == "") {
                holder.titleView.text = toHighlight
            } else {
                var result: String
                if (this.title != null) {
                    // The match is replaced as plain text (no regex), so every occurrence is
                    // wrapped in a font tag.
                    result = toHighlight!!.replace(pattern, "<font color='" + this.title + "'>" + pattern + "</font>")
                } else {
                    result = toHighlight!!.replace(pattern, "<font color='red'>" + pattern + "</font>")
                }
                // Legacy mode turns the inserted font tags into colored spans for the TextView.
                holder.titleView.text = HtmlCompat.fromHtml(result, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        } else {
            holder.titleView.text = currentAlbum.getTitle()
        }

        // Only counts above one take the plural string, so zero and one use the singular; three
        // songs read "3 " followed by the plural string.
        if (currentAlbum.getSongCount() > 1) {
            holder.descriptionView.text = currentAlbum.getSongs()!!.size.toString() + " " + activity?.getString(R.string.songs)
        } else {
            holder.descriptionView.text = currentAlbum.getSongs()!!.size.toString() + " " + activity?.getString(R.string.song)
        }

        // Artwork comes from the album's first song, and Glide.with ties the request to the
        // activity's lifecycle.
        val requestBuilder = ImageRequestBuilder.from(Glide.with(activity!!), currentAlbum.getFirstSong())
        requestBuilder.applyDefaults()
        val request = requestBuilder.withColors(activity).build()
        request.placeholder(R.drawable.ic_default_album)
        request.into(object : ThumbnailTarget(holder.iconView) {
            // The color taken from the loaded artwork is passed with this row's holder to the base
            // class's setPaletteColor.
            override fun onColorReady(color: Int) {
                setPaletteColor(color, holder)
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
            }
        })
    }

    override fun getItemViewHolder(rowView: View): RecyclerView.ViewHolder {
        return ItemHolder(rowView)
    }

    // One content item per album, so bind positions run from 0 to the list size minus one.
    override fun getContentItemsTotal(): Int {
        return albumList.size
    }
}
