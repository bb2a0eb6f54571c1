/*
 * Shows the library's artists as a grid. ArtistLoader builds the rows from the app's song list,
 * and they sit inside one ArtistAdapter section with an optional ad header. A tap passes the
 * clicked view and the artist id to the main activity's artist detail. The refresh and
 * loading-indicator rules match those of the album grid, and the grid is rebuilt only when songs
 * exist.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.browse

import android.os.Bundle
import android.view.View
import com.mirerel.freeofflinemusic.data.model.Artist
import com.mirerel.freeofflinemusic.data.source.loader.ArtistLoader
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.ui.screen.list.GridListFragment
import com.mirerel.freeofflinemusic.ui.screen.library.LibraryFragment
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.ArtistAdapter
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R

class ArtistsFragment : GridListFragment() {

    private var artists: MutableList<Artist> = mutableListOf()
    /**
     * Each call clears and reloads artists and swaps in a new section after removing all old ones.
     * Calling it twice therefore still leaves a single section.
     */
    fun populateArtists() {

        val ad = if (mainActivity!!.adsView != null && mainActivity!!.adsView!!.isAdLoaded()) {
            mainActivity!!.adsView!!.getAd()
        } else {
            null
        }

        val headerLayoutRes = AdUtils.getAdLayout(ad, mainActivity!!.adsView)

        // removeAllSections() runs before the list is refilled and addSection() after, so ArtistAdapter is attached to a
        // loaded list.
        adapter!!.removeAllSections()
        artists.clear()
        artists.addAll(ArtistLoader.getArtists(app!!.songs))

        val artistAdapter = ArtistAdapter(
            mainActivity!!, R.layout.item_library_category, headerLayoutRes, ad,
            artists, object : ItemClickListener {
                override fun onItemClick(view: View?, listItem: io.github.luizgrp.sectionedrecyclerviewadapter.Section?, position: Int) {
                    // view!! requires each click to carry its view. The row position indexes
                    // artists directly.
                    mainActivity!!.openArtistDetail(view!!, artists[position].id)
                }
            }, false
        )

        adapter!!.addSection(artistAdapter)
        adapter!!.notifyDataSetChanged()
    }

    override fun onRefresh() {
        super.onRefresh()
        hideLoading()
        if (!app!!.songs.isNullOrEmpty()) {
            populateArtists()
        } else {
            showLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        hideLoading()
        // Unlike onRefresh, this does not rebuild the grid. It only shows the indicator while the
        // song list is empty.
        if (app!!.songs!!.isEmpty()) showLoading()
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        // Binds the shared sectioned adapter and layout manager to the recycler view, then hides
        // the loading indicator.
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager
        hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when not hosted by LibraryFragment
        (parentFragment as LibraryFragment)
    }
}
