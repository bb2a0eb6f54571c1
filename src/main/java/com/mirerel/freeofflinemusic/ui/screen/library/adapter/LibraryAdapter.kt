/*
 * Supplies the shared header and row plumbing for library sections. The header is built in two
 * steps that must agree. First, getHeaderViewHolder fixes the holder class once, from layoutResId
 * and the runtime class of adData. Later, onBindHeaderViewHolder tests that holder's class to
 * decide how to cast adData and bind it. Rows use ItemHolder, whose optional views stay null in
 * layouts that lack them, and setPaletteColor tints one of those optional views with a color the
 * subclass passes in.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAd
import com.mirerel.freeofflinemusic.ads.nativead.holder.AdmobMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.AdmobSmallHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.CustomMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.CustomSmallHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.FbMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.FbSmallHolder
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumAdmobCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumFbCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallAdmobCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallFbCustomBinding
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import smarttools.bananaone.data.model.DudeModel

/**
 * Base for library lists. Subclasses fill the protected fields in their init, and the override of
 * getHeaderViewHolder picks a holder from layoutResId and the runtime type of adData.
 */
abstract class LibraryAdapter(builder: SectionParameters) : Section(builder) {
    /**
     * Used by subclasses for strings and image loading; null until a subclass sets it.
     */
    @JvmField protected var activity: BaseActivity? = null
    @JvmField protected var layoutResId = 0
    /**
     * Any ad object or null. Its class at the moment the header holder is built helps pick the
     * holder, and binding later casts it to that same class.
     */
    @JvmField protected var adData: Any? = null
    @JvmField protected var clickListener: ItemClickListener? = null

    @JvmField protected var title:String?=null

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        // The header check comes first. When layoutResId is the header layout, getHeaderViewHolder always returns a
        // HeaderHolder, so this cast holds.
        if (layoutResId == R.layout.item_search_header) {
            val headerHolder = holder as HeaderHolder
            // Only AlbumAdapter gets the albums label; every other subclass that uses the search
            // header shows the artists label.
            if (this is AlbumAdapter) {
                headerHolder.titleView.setText(R.string.albums)
            } else {
                headerHolder.titleView.setText(R.string.artists)
            }
        } else if (holder is FbSmallHolder) {
            holder.bind(adData as NativeAd)
        } else if (holder is FbMediumHolder) {
            holder.bind(adData as NativeAd)
        } else if (holder is AdmobMediumHolder) {
            holder.bind(adData as UnifiedNativeAd)
        } else if (holder is AdmobSmallHolder) {
            holder.bind(adData as UnifiedNativeAd)
        }else if (holder is CustomSmallHolder) {
            // Custom holders take adData uncast, since it can be either of the two classes that
            // getHeaderViewHolder accepts for the custom layouts.
            holder.bind(adData)
        } else if (holder is CustomMediumHolder) {
            holder.bind(adData)
        }
    }

    protected fun setPlaceholder(placeholder: Int) {
    }

    /**
     * These setters only assign the protected fields, and setOnItemClickListener and
     * setClickListener write the same field. Changing adData or layoutResId after the header
     * holder exists leaves that holder's class unchanged.
     */
    protected fun setAdData(adData: Any?) {
        this.adData = adData
    }

    protected fun setLayoutResId(layoutResId: Int) {
        this.layoutResId = layoutResId
    }

    protected fun setActivity(activity: BaseActivity?) {
        this.activity = activity
    }

    protected fun setOnItemClickListener(clickListener: ItemClickListener?) {
        this.clickListener = clickListener
    }

    protected fun setClickListener(clickListener: ItemClickListener?) {
        this.clickListener = clickListener
    }

    protected fun setTitle(title: String?) {
        this.title = title
    }



    /**
     * Needs a layout with myTextViewHeaderTitle; created only for the search header layout.
     */
    class HeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.myTextViewHeaderTitle)

    }

    // Tints the optional palette container with the color extracted from the artwork
    fun setPaletteColor(color: Int, holder: ItemHolder) {
        // Layouts without paletteColorContainer leave it null, so the color is dropped for them.
        if (holder.paletteContainer != null) {
            (holder.paletteContainer!!).setBackgroundColor(color)
        }
    }



    class ItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.myTextViewTitle)
        val descriptionView: TextView = v.findViewById(R.id.myTextViewDes)
        val iconView: ImageView = v.findViewById(R.id.myImageViewIcon)
        val rootLayout: View= v.findViewById(R.id.myLayoutRoot)
        /**
         * Nullable because findViewById returns null when the layout has no view with this id; the
         * same holds for the two views below.
         */
        var attributionView: TextView? = try {
            v.findViewById(R.id.AdAttribution)
        } catch (e: Exception) {
            null // return null directly
        }

        var paletteContainer: View? = try {
            v.findViewById(R.id.paletteColorContainer)
        } catch (e: Exception) {
            null // return null directly
        }

        var categoryTypeView: ImageView? = try {
            v.findViewById(R.id.myImageViewCategoryType)
        } catch (e: Exception) {
            null // return null directly
        }

        init {
            // The attribution label starts hidden whenever the layout has one.
            attributionView?.setVisibility(View.GONE)
        }

    }

    /**
     * Wraps the header view as is; it is the fallback for every header that the code cannot match
     * to an ad layout.
     */
    class PlainHolder(v: View) : RecyclerView.ViewHolder(v)



    // Picks the native ad holder matching both the ad type and the requested layout
    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder  {
        /**
         * Checked before adData, so a search header layout never shows an ad, even when adData is
         * set.
         */
        if (layoutResId == R.layout.item_search_header) {
            return HeaderHolder(view)
        }
        /**
         * A null adData always gives PlainHolder, so no ad is bound.
         */
        if (adData!=null) {
            if (adData is NativeAd) {
                when (layoutResId) {
                    R.layout.native_layout_medium_fb_custom -> {
                        // Inflates a new layout with view as the parent for layout params only,
                        // without attaching it, so view must be a ViewGroup or this cast throws.
                        val binding =
                            NativeLayoutMediumFbCustomBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup,
                                false
                            )
                        return FbMediumHolder(binding)
                    }
                    R.layout.native_layout_small_fb_custom -> {
                        val binding =
                            NativeLayoutSmallFbCustomBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup,
                                false
                            )
                        return FbSmallHolder(binding)

                    }
                    else -> {
                        // A NativeAd paired with any other layout, for example
                        // native_layout_medium_admob_custom, gets PlainHolder and shows no ad.
                        return PlainHolder(view)
                    }
                }
            }
            else if (adData is UnifiedNativeAd) {
                // Same pattern as the NativeAd branch: only the two admob custom layouts give an
                // ad holder.
                when (layoutResId) {
                    R.layout.native_layout_medium_admob_custom -> {
                        val binding =
                            NativeLayoutMediumAdmobCustomBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup,
                                false
                            )
                        return AdmobMediumHolder(binding)
                    }
                    R.layout.native_layout_small_admob_custom -> {
                        val binding =
                            NativeLayoutSmallAdmobCustomBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup,
                                false
                            )
                        return AdmobSmallHolder(binding)

                    }
                    else -> {
                        return PlainHolder(view)
                    }
                }
            }
            else if (adData is  com.mopub.nativeads.NativeAd || adData is  DudeModel){
                when (layoutResId) {
                    R.layout.native_layout_medium_custom -> {
                        val binding =
                            NativeLayoutMediumCustomBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup,
                                false
                            )
                        return CustomMediumHolder(binding)
                    }
                    R.layout.native_layout_small_custom -> {
                        val binding =
                            NativeLayoutSmallCustomBinding.inflate(
                                LayoutInflater.from(view.context), view as ViewGroup,
                                false
                            )
                        return CustomSmallHolder(binding)

                    }
                    else -> {
                        return PlainHolder(view)
                    }
                }
            }else{
                // An ad object of any other class falls back to PlainHolder.
                return PlainHolder(view)
            }
        } else {
            return PlainHolder(view)
        }

    }

}
