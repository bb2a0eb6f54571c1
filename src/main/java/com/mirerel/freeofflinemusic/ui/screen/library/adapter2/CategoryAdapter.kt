/*
 * Renders one section of a sectioned RecyclerView: an optional native-ad header, then one row per
 * CategoryItem. getHeaderViewHolder picks a holder from the ad object's runtime type and the
 * header layout, and onBindHeaderViewHolder binds the ad to whichever holder was built. Each row
 * shows either an ad entry or a plain category. A click on an ad entry goes through AdUtils, and a
 * click on a plain category goes to the listener. When a row's thumbnail finishes loading, it
 * reports a colour that tints that row's background.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter2

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.ads.NativeAd
import com.mirerel.freeofflinemusic.ads.nativead.holder.AdmobMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.AdmobSmallHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.CustomMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.CustomSmallHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.FbMediumHolder
import com.mirerel.freeofflinemusic.ads.nativead.holder.FbSmallHolder
import com.mirerel.freeofflinemusic.data.helper.glide.Loaders
import com.mirerel.freeofflinemusic.data.helper.glide.ThumbnailTarget
import com.mirerel.freeofflinemusic.data.model.CategoryItem
import com.mirerel.freeofflinemusic.databinding.ItemLibraryCategoryBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumAdmobCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutMediumFbCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallAdmobCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallCustomBinding
import com.mirerel.freeofflinemusic.databinding.NativeLayoutSmallFbCustomBinding
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import smarttools.bananaone.data.model.DudeModel

/**
 * Category rows come from tags, and the item count is tags.size. Together, adObject and layoutRes
 * decide which holder getHeaderViewHolder builds.
 */
class CategoryAdapter(
    private val context: Context,
    private val layoutRes: Int,
    private val adObject: Any?,
    private val tags: List<CategoryItem>,
    private val onClick: OnCategoryClickListener
) :
    Section(
        SectionParameters.builder()
            .itemResourceId(R.layout.item_library_category)
            .headerResourceId(layoutRes)
            .build()
    ) {

    /**
     * Holds resource ids from R.array.category_colors in array order. An entry that is not a
     * resource reference is stored as -1.
     */
    private var colorResIds: MutableList<Int>

    init {
        colorResIds = ArrayList()
        // An empty array leaves colorResIds empty.
        val typedArray: TypedArray = context.resources.obtainTypedArray(R.array.category_colors)
        if (typedArray != null && typedArray.length() > 0) {
            for (i in 0 until typedArray.length()) {
                colorResIds.add(typedArray.getResourceId(i, -1))
            }
        }
        // Recycling releases the TypedArray, so it has to come after the last getResourceId call.
        typedArray.recycle()
    }

    /**
     * Each cast has to match adObject's runtime type. That holds because getHeaderViewHolder picks the holder class
     * from that type. A PlaceholderViewHolder matches no branch and stays unbound.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)
        if (holder is FbSmallHolder) {
            holder.bind(adObject as NativeAd)
        } else if (holder is FbMediumHolder) {
            holder.bind(adObject as NativeAd)
        } else if (holder is AdmobMediumHolder) {
            holder.bind(adObject as UnifiedNativeAd)
        } else if (holder is AdmobSmallHolder) {
            holder.bind(adObject as UnifiedNativeAd)
        } else if (holder is CustomSmallHolder) {
            holder.bind(adObject)
        } else if (holder is CustomMediumHolder) {
            holder.bind(adObject)
        }
    }


    /**
     * The cast holds because getItemViewHolder only creates CategoryViewHolder. The position
     * counts within this section, so it indexes tags directly.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: CategoryViewHolder = holder as CategoryViewHolder
        viewHolder.bindItem(position)
    }


    /**
     * This is called from a row's thumbnail callback once a colour is known. The binding exposes
     * viewBackground as nullable, so rows whose layout lacks that view are left untinted.
     */
    fun setCategoryBackground(color: Int, binding: ItemLibraryCategoryBinding) {
        if (binding.viewBackground != null) {
            binding.viewBackground!!.setBackgroundColor(color)
        }
    }

    /**
     * Empty tags gives a section with no category rows.
     */
    override fun getContentItemsTotal(): Int {
        return tags.size
    }

    // The header slot holds the native ad; its holder depends on the ad type and the chosen layout.
    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        // For example, a NativeAd with native_layout_small_fb_custom gives an FbSmallHolder. The
        // same NativeAd with an AdMob layout falls through to PlaceholderViewHolder.
        var adViewHolder: RecyclerView.ViewHolder? = null
        if (adObject != null) {
            if (adObject is NativeAd) {
                if (layoutRes == R.layout.native_layout_medium_fb_custom) {
                    // The passed view is cast to ViewGroup and serves only as the parent for
                    // layout params. The holder wraps a newly inflated binding, not the passed
                    // view.
                    val binding: NativeLayoutMediumFbCustomBinding =
                        NativeLayoutMediumFbCustomBinding.inflate(
                            LayoutInflater.from(view.context), view as ViewGroup?, false
                        )
                    adViewHolder = FbMediumHolder(binding)
                } else if (layoutRes == R.layout.native_layout_small_fb_custom) {
                    val binding: NativeLayoutSmallFbCustomBinding =
                        NativeLayoutSmallFbCustomBinding.inflate(
                            LayoutInflater.from(view.context), view as ViewGroup?, false
                        )
                    adViewHolder = FbSmallHolder(binding)
                } else {
                    adViewHolder =
                        PlaceholderViewHolder(view)
                }
            } else if (adObject is UnifiedNativeAd) {
                if (layoutRes == R.layout.native_layout_medium_admob_custom) {
                    val binding: NativeLayoutMediumAdmobCustomBinding =
                        NativeLayoutMediumAdmobCustomBinding.inflate(
                            LayoutInflater.from(view.context), view as ViewGroup?, false
                        )
                    adViewHolder = AdmobMediumHolder(binding)
                } else if (layoutRes == R.layout.native_layout_small_admob_custom) {
                    val binding: NativeLayoutSmallAdmobCustomBinding =
                        NativeLayoutSmallAdmobCustomBinding.inflate(
                            LayoutInflater.from(view.context), view as ViewGroup?, false
                        )
                    adViewHolder = AdmobSmallHolder(binding)
                } else {
                    adViewHolder =
                        PlaceholderViewHolder(view)
                }
            } else if (adObject is com.mopub.nativeads.NativeAd || adObject is DudeModel) {
                // A MoPub NativeAd and a DudeModel share the two custom layouts.
                if (layoutRes == R.layout.native_layout_small_custom) {
                    val binding: NativeLayoutSmallCustomBinding =
                        NativeLayoutSmallCustomBinding.inflate(
                            LayoutInflater.from(view.context), view as ViewGroup?, false
                        )
                    adViewHolder = CustomSmallHolder(binding)
                } else if (layoutRes == R.layout.native_layout_medium_custom) {
                    val binding: NativeLayoutMediumCustomBinding =
                        NativeLayoutMediumCustomBinding.inflate(
                            LayoutInflater.from(view.context), view as ViewGroup?, false
                        )
                    adViewHolder = CustomMediumHolder(binding)
                } else {
                    adViewHolder =
                        PlaceholderViewHolder(view)
                }
            } else {
                adViewHolder =
                    PlaceholderViewHolder(view)
            }
        } else {
            // With no ad object, the header is just the inflated layout with nothing bound into
            // it.
            adViewHolder =
                PlaceholderViewHolder(view)
        }
        return adViewHolder
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        // As with the header, a new binding is inflated with the passed view only as its parent,
        // so the row is binding.root.
        val binding: ItemLibraryCategoryBinding = DataBindingUtil.inflate(
            LayoutInflater.from(
                view.context
            ), R.layout.item_library_category, view as ViewGroup?,
            false
        )
        return CategoryViewHolder(binding)
    }

    /**
     * As an inner class it reads the adapter's tags, context and onClick directly.
     */
    inner class CategoryViewHolder(private val binding: ItemLibraryCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * These defaults are applied once per holder. bindItem sets the attribution label and the
         * action icon again on every bind, because a recycled holder may still show the previous
         * item's state. The description view is never made visible.
         */
        init {
            binding.myTextViewDes.setVisibility(View.GONE)
            binding.AdAttribution.setVisibility(View.GONE)
            binding.imageViewAction.setImageResource(R.drawable.ic_baseline_play_arrow_24)
        }

        fun bindItem(position: Int) {
            val item: CategoryItem = tags.get(position)
            // A non-null model marks an ad entry. Its title and icon replace the item's own, the
            // attribution label is shown, and the action icon becomes a download icon.
            if (item.model != null) {
                binding.myTextViewTitle
                    .setText(item.model!!.title)
                binding.AdAttribution.setVisibility(View.VISIBLE)
                if (binding.imageViewAction != null) {
                    binding.imageViewAction
                        .setImageResource(R.drawable.ic_download)
                }
                // The Loader builds a Glide request from the icon source. The default album image
                // shows until the load completes or if it fails.
                val loader = Loaders.Loader
                val request = loader.from(Glide.with(context), item.model!!.icon)
                    .with(context)
                    .build()
                request.placeholder(R.drawable.ic_default_album)
                // ThumbnailTarget loads into imageViewThumb. When a colour from the image is
                // ready, onColorReady passes it to setCategoryBackground for this row's binding.
                request.into(object : ThumbnailTarget(binding.imageViewThumb) {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                    }

                    override fun onColorReady(color: Int) {
                        setCategoryBackground(color, getBinding())
                    }
                })
            } else {
                // The label is hidden explicitly because this holder may have shown an ad entry
                // before being recycled.
                binding.AdAttribution.setVisibility(View.GONE)
                binding.myTextViewTitle.setText(item.title)
                val loader = Loaders.Loader
                val request = loader.from(Glide.with(context), item.image)
                    .with(context)
                    .build()
                request.placeholder(R.drawable.ic_default_album)
                // This is the same thumbnail and tint path as the ad branch, here using the
                // category's own image.
                request.into(object : ThumbnailTarget(binding.imageViewThumb) {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                    }

                    override fun onColorReady(color: Int) {
                        setCategoryBackground(color, getBinding())
                    }
                })
                // The play icon is set again to undo a download icon left by an earlier ad entry.
                if (binding.imageViewAction != null) {
                    binding.imageViewAction
                        .setImageResource(R.drawable.ic_baseline_play_arrow_24)
                }
            }
            // A new listener is set on every bind and captures this item, so a recycled row never
            // opens the item it showed before. Ad entries go to AdUtils.open, and the others
            // report their title and tag to the owner.
            binding.layoutItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (item.model != null) {
                        AdUtils.open(
                            context,
                            item.model!!
                        )
                    } else {
                        onClick.onCategoryClick(
                            item.title,
                            item.tag
                        )
                    }
                }
            })
        }

        /**
         * This hands the private binding to the thumbnail callbacks so they can tint the row.
         */
        fun getBinding(): ItemLibraryCategoryBinding {
            return binding
        }
    }

    /**
     * This is used for every header case without a matching ad type and layout, including a null
     * adObject. It wraps the inflated header view as it is.
     */
    class PlaceholderViewHolder(v: View) : RecyclerView.ViewHolder(v)
    /**
     * The adapter's owner implements this. It is called only for rows without a model, with the
     * item's title and tag, and either may be null.
     */
    interface OnCategoryClickListener {
        fun onCategoryClick(title: String?, tag: String?)
    }

}
