/*
 * Shows one karaoke category as a grid that grows 24 items at a time. onCreate obtains a
 * KaraokeViewModel and observes its midis list. If nothing is loaded yet, setupScrollListener
 * attaches the adapter and asks the view model to split midis for categoryId. Each list that
 * arrives replaces the held songs and shows the first page, and onLoadMore appends later pages as
 * new AlbumAdapter sections. Tapping an item goes through mainActivity.requestAction, then
 * navigates to the song list for that item's title.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.category

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.core.store.local.session.UserSession
import com.mirerel.freeofflinemusic.data.model.lyrics.LibraryItem
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.mirerel.freeofflinemusic.ui.screen.karaoke.adapter.AlbumAdapter
import com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.page.viewmodel.KaraokeViewModel
import com.mirerel.freeofflinemusic.ui.screen.list.GridListFragment
import com.mirerel.freeofflinemusic.ui.screen.other.persional.PersonalFragmentDirections
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import lib.app.core.callback.ActionCallback

open class BaseCategoryFragment : GridListFragment() {
    private var viewModel: KaraokeViewModel? = null
    /**
     * Index of the next page to append. A value of 0 means nothing has been shown yet.
     */
    private var currentPage = 0

    private var songs: MutableList<LibraryItem> = mutableListOf()

    /**
     * Subclasses overwrite this in onCreate. It is passed to splitMidis and to openCategory.
     */
    var categoryId: Int? = UserSession.firstCategoryId()

    // Appends the next page of 24 items to the adapter
    private fun loadNextPage() {

        if (currentPage * 24 >= songs.size) {
            return
        }

        // The end is clamped to the list size. With 50 songs, page 0 is 0..24, page 1 is 24..48
        // and page 2 is 48..50, and page 3 returns early above.
        val sublist = songs.subList(currentPage * 24, if ((currentPage + 1) * 24 > songs.size) songs.size else (currentPage + 1) * 24)

        // The native ad is passed only when the ads view exists and reports a loaded ad. Otherwise
        // it is null.
        val nativeAd = if (mainActivity!!.adsView != null && mainActivity!!.adsView!!.isAdLoaded()) mainActivity!!.adsView!!.ad else null
        val headerLayoutId = AdUtils.getAdLayout(nativeAd, mainActivity!!.adsView)
        val albumAdapter = AlbumAdapter(mainActivity!!, R.layout.item_library_category, headerLayoutId, nativeAd, sublist, object : ItemClickListener {
            override fun onItemClick(view: View?, item: Section?, position: Int) {
                // position counts within this page's sublist, not within songs, because each page
                // is its own section.
                openCategory(sublist[position].title!!, categoryId!!)

            }
        })


        currentPage++
        this.adapter!!.addSection(albumAdapter)
        this.adapter!!.notifyDataSetChanged()
    }

    private fun replaceItems(items: List<LibraryItem>) {
        // Sections are dropped before songs is cleared, because each section's list is a subList
        // view backed by songs.
        adapter!!.removeAllSections()
        this.songs.clear()
        songs.addAll(items)
        currentPage = 0
        loadNextPage()
    }

    override fun setupScrollListener() {
        super.setupScrollListener()

        binding?.recyclerview!!.adapter = adapter
        binding?.recyclerview!!.layoutManager = layoutManager

        // Skips the request when songs already holds data, so a recreated view reuses the loaded
        // list.
        if (songs.isEmpty()) {
            viewModel!!.splitMidis(categoryId!!)
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // currentPage is 0 until the first list arrives, so scrolling cannot load a page on its
        // own.
        if (currentPage > 0) {
            loadNextPage()
        }
    }


    fun openCategory(title: String, type: Int) {
        mainActivity!!.requestAction(object : ActionCallback {
            override fun onResult(isAdLoaded: Boolean) {
                // No navigation happens if the current destination is already
                // detailKaraokeFragment.
                if (this@BaseCategoryFragment.findNavController().currentDestination!!.id != R.id.detailKaraokeFragment) {
                    val direction = PersonalFragmentDirections.toSongList(
                        title,
                        type
                    )
                    this@BaseCategoryFragment.findNavController().navigate(direction)

                }
            }
        })


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            ViewModelProvider(
                this,
                KaraokeViewModel.Factory(
                    app!!
                )
            ).get(KaraokeViewModel::class.java)
        viewModel!!.getMidis().observe(this, object : Observer<List<LibraryItem>> {
            override fun onChanged(items: List<LibraryItem>?) {
                hideLoading()
                // items!! expects the view model never to post null.
                replaceItems(items!!)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
