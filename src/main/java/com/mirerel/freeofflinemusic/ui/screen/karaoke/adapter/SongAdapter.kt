/*
 * Renders a list of KaraokeSong as one section of a sectioned RecyclerView, with item_kara_layout
 * for rows and the constructor's layoutId for the header. The header is either a plain title or a
 * native ad. getHeaderViewHolder picks a holder class from layoutId and the runtime type of ad,
 * and onBindHeaderViewHolder then binds ad according to the holder class it receives. Clicks on a
 * row or its sing button go to the optional clickListener, carrying the song's id where a position
 * would normally go.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAd
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumAdmobCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumFbCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallAdmobCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallFbCustomBinding
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.ads.nativead.holder.AdmobMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.AdmobSmallHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.CustomMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.CustomSmallHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.FbMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.FbSmallHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.sing.karaoke.offline.free.R
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import smarttools.bananaone.data.model.DudeModel

/**
 * layoutId also selects the header kind. Equal to item_search_header it gives a title header;
 * otherwise it has to name one of the six ad layouts that matches the ad's type, or the header
 * stays unbound.
 */
class SongAdapter(private val songs: List<KaraokeSong>?, private var layoutId: Int, private var ad: Any?, private val clickListener: ItemClickListener?) : Section(SectionParameters.builder().apply { itemResourceId(R.layout.item_kara_layout); headerResourceId(layoutId) }.build()) {
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return SongHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val songHolder = holder as SongHolder
        // A null entry leaves a recycled row showing its previous text and listeners.
        songs?.get(position)?.let { song ->
            songHolder.title.text = song.title
            songHolder.description.text = song.description
            // Both click targets pass song.id converted with toInt as the position argument, not
            // the row index, so the listener has to treat it as an id. A null id throws at click
            // time.
            songHolder.root.setOnClickListener { view -> clickListener?.onItemClick(view, null, song.id!!.toInt()) }
            songHolder.singButton.setOnClickListener { view -> clickListener?.onItemClick(view, null, song.id!!.toInt()) }
        }
    }

    override fun getContentItemsTotal(): Int {
        // onBindItemViewHolder tolerates a null songs list, but this count does not and throws on null.
        return songs!!.size
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        // The header layout binds only its section title. Each ad holder receives ad cast to the
        // same type that getHeaderViewHolder checked before creating it, so the casts agree. A FallbackHolder
        // matches no branch and stays unbound.
        if (layoutId == R.layout.item_search_header) {
            (holder as HeaderHolder).title.setText(R.string.songs)
        } else {
            if (holder is AdmobSmallHolder) {
                holder.bind(ad as UnifiedNativeAd?)
            } else if (holder is AdmobMediumHolder) {
                holder.bind(ad as UnifiedNativeAd?)
            } else if (holder is CustomSmallHolder) {
                holder.bind(ad)
            } else if (holder is CustomMediumHolder) {
                holder.bind(ad)
            } else if (holder is FbSmallHolder) {
                holder.bind(ad as NativeAd?)
            } else if (holder is FbMediumHolder) {
                holder.bind(ad as NativeAd?)
            }
        }
    }

    override fun getHeaderViewHolder(itemView: View): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder

        if (layoutId == R.layout.item_search_header) {
            holder = HeaderHolder(itemView)
        } else {
            // A holder needs both a matching ad type and its layout. For example, a NativeAd with
            // native_layout_small_admob_custom matches no case, reaches return@let null and falls
            // back to FallbackHolder; a null ad skips the block and falls back as well.
            holder = ad?.let {

                if (ad is UnifiedNativeAd) {
                    when (layoutId) {
                        R.layout.native_layout_small_admob_custom -> {
                            // itemView is passed only as the parent for layout parameters; with
                            // attachToParent false, the inflated ad view is not added to it.
                            val binding = NativeLayoutSmallAdmobCustomBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false)
                            return@let AdmobSmallHolder(binding)
                        }
                        R.layout.native_layout_medium_admob_custom -> {
                            val binding = NativeLayoutMediumAdmobCustomBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false)
                            return@let AdmobMediumHolder(binding)
                        }
                    }
                } else if (ad is NativeAd) {
                    when (layoutId) {
                        R.layout.native_layout_small_fb_custom -> {
                            val binding = NativeLayoutSmallFbCustomBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false)
                            return@let FbSmallHolder(binding)
                        }
                        R.layout.native_layout_medium_fb_custom -> {
                            val binding = NativeLayoutMediumFbCustomBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false)
                            return@let FbMediumHolder(binding)
                        }
                    }
                } else if (ad is DudeModel || ad is com.mopub.nativeads.NativeAd) {
                    when (layoutId) {
                        R.layout.native_layout_small_custom -> {
                            val binding = NativeLayoutSmallCustomBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false)
                            return@let CustomSmallHolder(binding)
                        }
                        R.layout.native_layout_medium_custom -> {
                            val binding = NativeLayoutMediumCustomBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false)
                            return@let CustomMediumHolder(binding)
                        }
                    }
                }

                return@let null
            } ?: FallbackHolder(itemView)
        }

        return holder
    }

    // Views are looked up once per holder, using ids from item_kara_layout, the item resource set
    // in the constructor.
    inner class SongHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: LinearLayout = itemView.findViewById(R.id.root)
        val title: TextView = itemView.findViewById(R.id.myTextViewTitle)
        val description: TextView = itemView.findViewById(R.id.myTextViewDes)

        init {
            val icon: RoundedImageView = itemView.findViewById(R.id.myImageViewIcon)
        }

        val singButton: ImageButton = itemView.findViewById(R.id.myImageButtonSing)

    }

    // Taken when no ad holder fits; it binds nothing, so the header keeps its layout as inflated.
    class FallbackHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Created only for item_search_header; its title is set to the songs string during header
    // binding.
    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.myTextViewHeaderTitle)
    }
}
