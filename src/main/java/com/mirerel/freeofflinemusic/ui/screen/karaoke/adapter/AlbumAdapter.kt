/*
 * Binds a list of LibraryItem entries as the item rows of one section in a sectioned RecyclerView,
 * built on LibraryAdapter and its ItemHolder. Each entry is drawn one of two ways. An entry with a
 * model shows the model's title, description and remote icon, and a click opens it through
 * AdUtils. A plain entry shows its title, a song count and a bundled cover, and a click goes to
 * the listener. Binding reads activity, which the init block sets through setActivity, so the init
 * setters must have run before any row binds.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.adapter

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirerel.freeofflinemusic.data.helper.glide.ImageHelper
import com.mirerel.freeofflinemusic.data.helper.glide.ResourceImageHelper
import com.mirerel.freeofflinemusic.data.helper.glide.ThumbnailTarget
import com.mirerel.freeofflinemusic.data.model.lyrics.LibraryItem
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.LibraryAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.LibraryAdapter.ItemHolder
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class AlbumAdapter(context: BaseActivity, layoutId: Int, layoutResId: Int, adData: Any?, private val albums: List<LibraryItem>, clickListener: ItemClickListener?) : LibraryAdapter(SectionParameters.builder().apply { itemResourceId(layoutId); headerResourceId(layoutResId) }.build()) {
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        // Positions index albums alone and do not count the section header, which is why
        // getContentItemsTotal returns albums.size.
        val entry = albums[position]
        if (entry.model != null) {
            itemHolder.titleView.text = entry.model!!.title
            itemHolder.descriptionView.text = entry.model!!.description
            itemHolder.attributionView?.visibility = View.VISIBLE
            itemHolder.categoryTypeView?.setImageResource(R.drawable.ic_download)
            // The icon is loaded through ImageHelper into a ThumbnailTarget, whose onColorReady
            // callback hands a color to setPaletteColor for this row.
            val request = ImageHelper.Builder.from(Glide.with(activity!!), entry.model!!.icon)
                    .withContext(activity)
                    .build()
            request.placeholder(R.drawable.ic_default_album)
            request.into(object : ThumbnailTarget(itemHolder.iconView) {
                        public override fun onColorReady(color: kotlin.Int) {
                            setPaletteColor(color, itemHolder)
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                        }
                    })
        } else {
            itemHolder.attributionView?.visibility = View.GONE
            itemHolder.titleView.text = entry.title
            // Any size not above one takes the singular branch, zero included, so an empty list
            // also shows 1 with the singular string; songs must be non-null here.
            if (entry.songs!!.size > 1) {
                itemHolder.descriptionView.text = entry.songs!!.size.toString() + " " + activity?.getString(R.string.songs)
            } else {
                itemHolder.descriptionView.text = "1 " + activity?.getString(R.string.song)
            }

            val mContext = activity!!
            // Cycles through five bundled covers by position; for example, position 7 gives 7 % 5
            // + 1 = 3, so bg_thumb_3. getIdentifier returns 0 when no drawable has that name.
            val idSourceName = "bg_thumb_" + (position % 5 + 1)
            val mCover = mContext.resources.getIdentifier(idSourceName, "drawable", mContext.packageName)
            itemHolder.categoryTypeView?.setImageResource(R.drawable.ic_microphone_2)
            val request = ResourceImageHelper.Builder.from(Glide.with(activity!!), mCover)
                    .withContext(activity)
                    .build()
            request.placeholder(R.drawable.ic_default_album)
            request.into(
                            object : ThumbnailTarget(itemHolder.iconView) {
                                public override fun onColorReady(color: kotlin.Int) {
                                    setPaletteColor(color, itemHolder)
                                }

                                override fun onLoadStarted(placeholder: Drawable?) {
                                    super.onLoadStarted(placeholder)
                                }
                            }
                    )
        }

        // A model entry is opened directly and never reaches the listener. Other entries need a
        // non-null clickListener and pass the adapter position.
        itemHolder.rootLayout.setOnClickListener { view ->
            if (entry.model != null) {
                AdUtils.open(activity, entry.model!!)
            } else {
                clickListener!!.onItemClick(view, null, position)
            }
        }
    }

    override fun getContentItemsTotal(): Int {
        return albums.size
    }

    init {
        setActivity(context)
        setAdData(adData)
        setLayoutResId(layoutResId)
        setClickListener(clickListener)
        // Masks off the alpha byte and formats the accent color as six hex digits; for example,
        // 0xFF3F51B5 becomes "#3F51B5", and that string is passed to setTitle.
        val color = String.format("#%06X", context.accentColor and 0xffffff)
        setTitle(color)
    }
}
