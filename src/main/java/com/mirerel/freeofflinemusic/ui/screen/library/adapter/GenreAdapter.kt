/*
 * Shows one row per genre in a sectioned list, leaving the header to LibraryAdapter. Init copies
 * every constructor argument into the base fields that the header code reads. Each bound row gets
 * a click handler, the genre name, a song count label and the first song's artwork. The artwork
 * loads through ImageRequestBuilder into a ThumbnailTarget, whose extracted color tints the row
 * through setPaletteColor.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.helper.glide.ThumbnailTarget
import com.mirerel.freeofflinemusic.data.helper.glide.request.ImageRequestBuilder
import com.mirerel.freeofflinemusic.data.model.Genre
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.sing.karaoke.offline.free.R
import com.bumptech.glide.Glide
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * The same layoutResId goes to the builder and to the base field the header uses, so both always
 * agree.
 */
class GenreAdapter(
    activity: BaseActivity?,
    layoutResId: Int,
    adData: Any?,
    genres: List<Genre?>,
     clickListener: ItemClickListener?
) : LibraryAdapter(
    SectionParameters.builder().apply {
        itemResourceId(R.layout.item_library_category)
        headerResourceId(layoutResId)
    }.build()) {
    // Indexed directly by the row position; its size is the row count that getContentItemsTotal
    // reports.
    private val genres: List<Genre?>

    init {
        this.adData = adData
        this.layoutResId = layoutResId
        this.genres = genres
        this.activity = activity
        this.clickListener = clickListener
    }
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as LibraryAdapter.ItemHolder
        val genre: Genre? = genres[position]
        // Reports the position within this section, with null as the second argument;
        // clickListener must be set before any row is tapped.
        holder.rootLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                clickListener!!.onItemClick(view, null, position)
            }

        })
        itemHolder.titleView.text = genre!!.name
        // Counts above one take the plural string: 3 gives "3 " plus the songs string, while 1 and
        // 0 both take the singular string.
        if (genre.songCount > 1) itemHolder.descriptionView.text =
            genre.songCount.toString() + " " + activity!!.getString(R.string.songs) else itemHolder.descriptionView.text =
            genre.songCount.toString() + " " + activity!!.getString(R.string.song)
        // Artwork comes from the genre's first song, so each genre needs a non-null songs list
        // with at least one entry, or this line throws.
        val requestBuilder = ImageRequestBuilder.create(Glide.with(activity!!), (genre.songs)!!.get(0))
        requestBuilder.applyDefaults()
        requestBuilder
            .context(activity!!)
            .build()
            .apply { placeholder(R.drawable.ic_default_album) }
            .into(object : ThumbnailTarget(itemHolder.iconView) {
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                }

                override fun onColorReady(color: Int) {
                    setPaletteColor(color, itemHolder)
                }
            })
    }

    override fun getContentItemsTotal(): Int {
        return genres.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        // Rows are always ItemHolder, which onBindItemViewHolder relies on when it casts.
        return ItemHolder(view)
    }
}
