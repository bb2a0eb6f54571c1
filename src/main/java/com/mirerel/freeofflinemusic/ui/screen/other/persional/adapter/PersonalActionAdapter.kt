/*
 * Supplies one section of a sectioned RecyclerView: a header above a list of menu action rows,
 * each showing a title and an icon and reporting clicks by position. The header layout id and an
 * optional ad object come from the caller. getHeaderViewHolder picks a holder from the layout id
 * and the ad's runtime type, and onBindHeaderViewHolder then binds the ad through that holder.
 * getItemViewHolder builds the rows, and ActionViewHolder fills them from the items list.
 */
package com.mirerel.freeofflinemusic.ui.screen.other.persional.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAd
import com.mirerel.freeofflinemusic.ads.nativead.holder.AdmobMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.AdmobSmallHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.CustomMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.CustomSmallHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.FbMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.FbSmallHolder
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.model.MenuItem
import com.mirerel.freeofflinemusic.databinding.ItemActionPersonalDialogBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumAdmobCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumFbCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallAdmobCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallFbCustomBinding
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.LibraryAdapter
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import smarttools.bananaone.data.model.DudeModel

/**
 * The section parameters fix the item layout and use layoutId for the header, so the view handed
 * to getHeaderViewHolder is inflated from layoutId.
 */
class PersonalActionAdapter(
    context: Context,
    private val items: List<MenuItem>?,
    private val itemClickListener: ItemClickListener?,
    private val layoutId: Int,
    private val adData: Any?
) : Section(
    SectionParameters.builder().itemResourceId(R.layout.item_action_personal_dialog)
        .headerResourceId(layoutId)
        .build()
) {

    /**
     * Binds adData by holder type. The nullable casts accept a null adData, but a non-null adData
     * of another type throws ClassCastException, so each holder must be paired with its own ad
     * type. getHeaderViewHolder only creates a holder after checking adData's type.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        // A PlainHolder or HeaderHolder from getHeaderViewHolder matches no branch, so it is left
        // unbound.
        when (holder) {
            is FbSmallHolder -> holder.bind(adData as NativeAd?)
            is FbMediumHolder -> holder.bind(adData as NativeAd?)
            is AdmobMediumHolder -> holder.bind(adData as UnifiedNativeAd?)
            is AdmobSmallHolder -> holder.bind(adData as UnifiedNativeAd?)
            is CustomSmallHolder -> holder.bind(adData)
            is CustomMediumHolder -> holder.bind(adData)
        }
    }

    /**
     * The cast holds because getItemViewHolder always returns an ActionViewHolder.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ActionViewHolder).bind(position)
    }

    override fun getContentItemsTotal(): Int {
        // items must be non-null here, or the !! throws; an empty list gives zero rows.
        return items!!.size
    }

    /**
     * Checks run in order: the search header layout wins whatever adData is, then a null adData
     * gives a plain holder, and otherwise the ad type and layoutId must form one of the known
     * pairs. Any mismatch falls back to PlainHolder; for example, a UnifiedNativeAd with
     * native_layout_small_fb_custom gets a PlainHolder.
     */
    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        if (layoutId == R.layout.item_search_header) {
            return LibraryAdapter.HeaderHolder(view)
        }
        if (adData == null) {
            return LibraryAdapter.PlainHolder(view)
        }
        when (adData) {
            is NativeAd -> {
                when (layoutId) {
                    R.layout.native_layout_medium_fb_custom -> {
                        // The binding inflates a new view with the given header view as parent for
                        // layout params only, not attached. The holder's root is this new view,
                        // and the header view must be a ViewGroup for the cast to succeed.
                        val fbMediumBinding = NativeLayoutMediumFbCustomBinding.inflate(
                            LayoutInflater.from(view.context),
                            view as ViewGroup,
                            false
                        )
                        return FbMediumHolder(fbMediumBinding)
                    }
                    R.layout.native_layout_small_fb_custom -> {
                        val fbSmallBinding = NativeLayoutSmallFbCustomBinding.inflate(
                            LayoutInflater.from(view.context),
                            view as ViewGroup,
                            false
                        )
                        return FbSmallHolder(fbSmallBinding)
                    }
                    else -> {
                        return LibraryAdapter.PlainHolder(view)
                    }
                }
            }
            is UnifiedNativeAd -> {
                when (layoutId) {
                    R.layout.native_layout_medium_admob_custom -> {
                        val mediumBinding = NativeLayoutMediumAdmobCustomBinding.inflate(
                            LayoutInflater.from(view.context),
                            view as ViewGroup,
                            false
                        )
                        return AdmobMediumHolder(mediumBinding)
                    }
                    R.layout.native_layout_small_admob_custom -> {
                        val smallBinding = NativeLayoutSmallAdmobCustomBinding.inflate(
                            LayoutInflater.from(view.context),
                            view as ViewGroup,
                            false
                        )
                        return AdmobSmallHolder(smallBinding)
                    }
                    else -> {
                        return LibraryAdapter.PlainHolder(view)
                    }
                }
            }
            is com.mopub.nativeads.NativeAd, is DudeModel -> {
                when (layoutId) {
                    R.layout.native_layout_medium_custom -> {
                        val mediumBinding = NativeLayoutMediumCustomBinding.inflate(
                            LayoutInflater.from(view.context),
                            view as ViewGroup,
                            false
                        )
                        return CustomMediumHolder(mediumBinding)
                    }
                    R.layout.native_layout_small_custom -> {
                        val smallBinding = NativeLayoutSmallCustomBinding.inflate(
                            LayoutInflater.from(view.context),
                            view as ViewGroup,
                            false
                        )
                        return CustomSmallHolder(smallBinding)
                    }
                    else -> {
                        return LibraryAdapter.PlainHolder(view)
                    }
                }
            }
            else -> return LibraryAdapter.PlainHolder(view)
        }
    }

    /**
     * Inflated through data binding from the fixed item layout; the given view serves only as the
     * parent.
     */
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ItemActionPersonalDialogBinding>(
            LayoutInflater.from(view.context),
            R.layout.item_action_personal_dialog,
            view as ViewGroup,
            false
        )
        return ActionViewHolder(binding)
    }

    /**
     * An inner class, so bind can read items and itemClickListener from the enclosing section.
     */
    inner class ActionViewHolder(private val binding: ItemActionPersonalDialogBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * position is the index within this section's items, as passed by onBindItemViewHolder; a
         * null items list leaves the row as it was.
         */
        fun bind(position: Int) {
            if (items != null) {
                val item = items[position]
                binding.myTextViewTitle.text = item.title
                binding.imageViewIcon.setImageResource(item.resId)
                // Passes the position to the layout's binding variable.
                binding.setPosition(position)

                // The listener captures position at bind time, so a click reports the index the
                // row had when it was last bound, with a null Section argument.
                binding.itemLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, null, position)
                        }
                    }
                })
            }
        }
    }

}
