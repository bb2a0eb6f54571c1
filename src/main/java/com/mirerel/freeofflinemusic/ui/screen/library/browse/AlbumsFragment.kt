/*
 * Shows the library's albums as a grid. Album rows are built from the app's song list by
 * AlbumLoader and placed in one AlbumAdapter section, which may carry an ad header. A tap on a row
 * opens the album detail screen. onRefresh rebuilds the grid only when songs exist and shows the
 * loading indicator otherwise, while onResume only switches that indicator. setupScrollListener
 * binds the inherited adapter and layout manager to the recycler view.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.browse

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.mirerel.freeofflinemusic.AlbumsFragmentDirections
import com.mirerel.freeofflinemusic.data.model.Album
import com.mirerel.freeofflinemusic.data.source.loader.AlbumLoader
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.ui.screen.list.GridListFragment
import com.mirerel.freeofflinemusic.ui.screen.library.LibraryFragment
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.AlbumAdapter
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R

class AlbumsFragment : GridListFragment() {

    private var albums: MutableList<Album> = mutableListOf()
    /**
     * A new adapter is assigned on every populateAlbums call. Because it is lateinit, it must not
     * be read before the first populate.
     */
    private lateinit var albumAdapter: AlbumAdapter
    private fun populateAlbums() {

        // An ad is passed on only when the ads view exists and reports a loaded ad; otherwise the
        // ad is null. AdUtils.getAdLayout then chooses the header layout from that result.
        val ad = if (mainActivity!!.adsView != null && mainActivity!!.adsView!!.isAdLoaded()) {
            mainActivity!!.adsView!!.getAd()
        } else {
            null
        }

        val headerLayoutRes = AdUtils.getAdLayout(ad, mainActivity!!.adsView)

        // removeAllSections() runs before the list is refilled and addSection() only after, so the new adapter is attached
        // to a list that is already loaded.
        adapter!!.removeAllSections()
        albums.clear()
        albums.addAll(AlbumLoader.getAlbums(app!!.songs))

        albumAdapter = AlbumAdapter(
            mainActivity!!, R.layout.item_library_category, headerLayoutRes, ad,
            albums, object : ItemClickListener {
                override fun onItemClick(view: View?, listItem: io.github.luizgrp.sectionedrecyclerviewadapter.Section?, position: Int) {
                    // The row position indexes albums directly, so a tap on the third row opens
                    // albums[2]. The artist id is passed as -1L when an album is opened from this
                    // list.
                    openAlbum(albums[position].id, -1L)
                }
            }, false
        )

        adapter!!.addSection(albumAdapter)
        adapter!!.notifyDataSetChanged()
    }

    override fun onRefresh() {
        super.onRefresh()
        hideLoading()
        // isNullOrEmpty covers both a null and an empty song list. In either case the loading
        // indicator stays up instead of an empty grid.
        if (!app!!.songs.isNullOrEmpty()) {
            populateAlbums()
        } else {
            showLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        hideLoading()
        if (app!!.songs!!.isEmpty()) showLoading()
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        binding?.recyclerview!!.adapter = adapter
        binding?.recyclerview!!.layoutManager = layoutManager
        hideLoading()
    }

    fun openAlbum(albumId: Long, artistId: Long) {
        mainActivity!!.requestAction(object : lib.app.core.callback.ActionCallback {
            override fun onResult(completed: Boolean) {
                // The app navigates only when the current destination is not already the album
                // detail screen. This keeps a repeated callback from stacking a second detail
                // screen.
                if (findNavController().currentDestination!!.id
                    != R.id.detailAlbumFragment
                ) {
                    val action = AlbumsFragmentDirections.actionGlobalDetailAlbumFragment(
                        albumId, artistId
                    )
                    findNavController().navigate(action)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when not hosted by LibraryFragment
        (parentFragment as LibraryFragment)
    }
}
