/*
 * Fills the rows of a sectioned library list with artists, relying on LibraryAdapter for the
 * holder type, click listener, activity and palette handling. Binding reads the activity, the
 * listener and the accent hex string that init stores in title. Each row shows the artist name,
 * colored where it matches the search query when highlighting is enabled. It also shows the number
 * of songs and artwork taken from the first song of the artist's first album. The section's item
 * count is the size of the artist list.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirerel.freeofflinemusic.data.helper.glide.ThumbnailTarget
import com.mirerel.freeofflinemusic.data.helper.glide.request.ImageRequestBuilder
import com.mirerel.freeofflinemusic.data.model.Artist
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class ArtistAdapter(
    activity: BaseActivity,
    itemLayoutRes: Int,
    layoutId: Int,
    headerAd: Any?,
    _artistList: List<Artist>,
    listener: ItemClickListener?,
    private val searchHighlight: Boolean
) : LibraryAdapter(SectionParameters.builder().apply { itemResourceId(itemLayoutRes); headerResourceId(layoutId) }.build()) {
    private val artistList: List<Artist> = _artistList

    init {
        super.setAdData(headerAd)
        super.setPlaceholder(itemLayoutRes)
        super.setLayoutResId(layoutId)
        super.setActivity(activity)
        super.setOnItemClickListener(listener)
        // Masking keeps only the RGB part of the accent, so 0xFF4CAF50 formats as "#4CAF50" with
        // alpha removed.
        this.title = "#%06X".format(0xFFFFFF and activity.getAccentColor())
    }

    override fun onBindItemViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ItemHolder
        val currentArtist = artistList[position]
        holder.rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The position is captured when the row is bound, and the item argument passed to
                // the listener is always null.
                clickListener!!.onItemClick(v, null, position)
            }
        })

        // Highlights the part of the name that matches the search query
        if (activity!!.getSearchQuery() != null && activity!!.getSearchQuery()!!.length > 0 && searchHighlight) {
            var toHighlight = currentArtist.getName()
            var pattern = AdUtils.findMatch(toHighlight, activity!!.getSearchQuery())
            // A null or empty result from findMatch leaves the name unmarked and skips the replace
            // step entirely.
            if (pattern == null || pattern == "") {
                holder.titleView.text = toHighlight
            } else {
                var result: String
                if (this.title != null) {
                    // The matched text is replaced as plain text (no regex), so each occurrence is
                    // wrapped in a font tag.
                    result = toHighlight!!.replace(pattern, "<font color='" + this.title + "'>" + pattern + "</font>")
                } else {
                    result = toHighlight!!.replace(pattern, "<font color='red'>" + pattern + "</font>")
                }
                // Legacy mode parses the font tags into colored spans shown by the title view.
                holder.titleView.text = HtmlCompat.fromHtml(result, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        } else {
            holder.titleView.text = currentArtist.getName()
        }

        // Plural wording is used only above one song; one or zero songs take the singular string,
        // so one song reads "1 " plus the singular text.
        if (currentArtist.getSongs().size > 1) {
            val subtitle = currentArtist.getSongs().size.toString() + " " + activity!!.getString(R.string.songs)
            holder.descriptionView.text = subtitle
        } else {
            val subtitle = currentArtist.getSongs().size.toString() + " " + activity!!.getString(R.string.song)
            holder.descriptionView.text = subtitle
        }
        // The thumbnail source is the first song of the artist's first album; the default album
        // drawable shows until the image loads.
        val requestBuilder = ImageRequestBuilder.from(Glide.with(activity!!), currentArtist.getFirstAlbum().getFirstSong())
        requestBuilder.applyDefaults()
        val request = requestBuilder.withColors(activity).build()
        request.placeholder(R.drawable.ic_default_album)
        request.into(object : ThumbnailTarget(holder.iconView) {
            // The color extracted from the artwork is handed with this row's holder to
            // setPaletteColor in the base class.
            override fun onColorReady(color: Int) {
                setPaletteColor(color, holder)
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
            }
        })
    }

    override fun getItemViewHolder(rowView: View): RecyclerView.ViewHolder {
        // Rows use the base class's ItemHolder, which is the type onBindItemViewHolder casts back
        // to.
        return ItemHolder(rowView)
    }

    override fun getContentItemsTotal(): Int {
        // The artist count sets how many rows the section has and the range of positions passed to
        // bind.
        return artistList.size
    }
}
