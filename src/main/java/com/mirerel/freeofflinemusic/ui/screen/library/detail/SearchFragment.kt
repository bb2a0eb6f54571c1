/*
 * Runs a local search screen: toolbar text is trimmed, stored in the activity's shared searchQuery
 * and passed to SearchLocalViewModel.startSearch. onCreate installs that view model and observes
 * its results. Each SUCCESS result is drawn by applyResults as up to three sections (songs,
 * albums, artists) in the inherited sectioned adapter. Collapsing the search item or pressing back
 * clears searchQuery and leaves the screen.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.loadstate.SearchResult
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.AlbumAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.ArtistAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.song.SongAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.BaseDetailFragment
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.SearchLocalViewModel
import com.mirerel.freeofflinemusic.utils.ViewUtils
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class SearchFragment : BaseDetailFragment(), SearchView.OnQueryTextListener {

    private var searchView: SearchView? = null
    /**
     * Casts the inherited viewModel, so it is only usable once onCreate has assigned a
     * SearchLocalViewModel.
     */
    private val searchViewModel: SearchLocalViewModel get() = viewModel as SearchLocalViewModel
    override fun setupNavigation() {
        super.setupNavigation()

        binding!!.toolbar.apply {
            inflateMenu(R.menu.menu_search)
            val searchItem = menu.findItem(R.id.search)
            searchView = searchItem.actionView as SearchView
            searchView!!.apply {
                queryHint = getString(R.string.search_hint)
                // Int.MAX_VALUE lifts the default width cap so the expanded field can span the
                // toolbar.
                maxWidth = Int.MAX_VALUE
            }

            searchItem.setOnActionExpandListener(object :
                MenuItem.OnActionExpandListener {
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    hideKeyboard()
                    // The shared query is cleared before going back, so initView on a later search
                    // screen does not rerun it.
                    baseActivity.searchQuery = ""
                    baseActivity.onBackPressed()
                    return false
                }

                override fun onMenuItemActionExpand(item: MenuItem): Boolean =
                    true
            })

            // Expands the field at once, so the screen opens ready for typing.
            searchItem.expandActionView()

            // Defers attaching the listener until this setup has returned and queued view work has
            // run.
            searchView!!.post {
                searchView!!.setOnQueryTextListener(this@SearchFragment)
            }
        }
    }

    override fun initView() {
        // A null query starts no search, but an empty string does.
        val txt = baseActivity.searchQuery
        if (txt != null) {
            searchViewModel.startSearch(txt)
        }
    }

    override fun onQueryTextChange(s: String): Boolean {
        // Drops characters at or below ' ' from both ends, e.g. "  rock " becomes "rock"; the
        // stored and the searched text match.
        baseActivity.searchQuery = s.trim { it <= ' ' }
        searchViewModel.startSearch(s.trim { it <= ' ' })
        return false
    }

    override fun onQueryTextSubmit(s: String): Boolean {
        hideKeyboard()
        return false
    }

    fun hideKeyboard() {
        searchView?.let {
            ViewUtils.hideKeyboard(baseActivity, it)
            it.clearFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the base class's viewModel field that searchViewModel casts; app must be non-null
        // here.
        viewModel = ViewModelProvider(this, SearchLocalViewModel.Factory(app!!))
            .get(SearchLocalViewModel::class.java)
        searchViewModel.results.observe(this) {
            it?.let { dataResponse ->
                when (dataResponse.status) {
                    SyncState.SUCCESS -> {
                        // A SUCCESS status is taken to come with a DataSuccessResponse; any other
                        // status leaves the current list as it is.
                        val response = (dataResponse as DataSuccessResponse<SearchResult>).body
                        applyResults(response)
                    }
                    else -> {

                    }
                }
            }
        }
        // Back clears the shared query and pops this destination directly.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                baseActivity.searchQuery = ""
                this@SearchFragment.findNavController().popBackStack()
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun applyResults(results: SearchResult?) {
        // Each result rebuilds every section, so sections from an earlier query never linger.
        adapter!!.removeAllSections()
        // The empty state shows only when results is null or all three lists are empty.
        if (results == null || (results.songs!!.isEmpty() && results.albums.isEmpty() && results.artists.isEmpty())) {
            binding!!.setIsEmpty(true)
        } else {
            if (!results.songs.isNullOrEmpty()) {
                val songAdapter = SongAdapter(baseActivity, R.layout.item_search_header, null, results.songs, object : ItemClickListener {
                    override fun onItemClick(view: View?, section: Section?, index: Int) {
                        // index is adapter-wide; subtract the section start and its header
                        when (view!!.id) {
                            R.id.option_img -> {
                                // E.g. with the song section at adapter position 0, index 3 gives
                                // 3 - 0 - 1 = 2, so songs[2].
                                val song = results.songs[index - adapter!!.getSectionPosition(section) - 1]
                                baseActivity.showSongMenu(view, song, 0)
                            }
                            R.id.rootLayout -> {
                                baseActivity.playSongs(index - adapter!!.getSectionPosition(section) - 1, results.songs)
                            }
                        }
                    }
                }, true)
                // Sections are added as songs, albums, artists; a null or empty list adds none.
                adapter!!.addSection(songAdapter)
            }
            if (!results.albums.isNullOrEmpty()) {
                val albumAdapter = AlbumAdapter(baseActivity, R.layout.item_category_lanscapse_layout, R.layout.item_search_header, null, results.albums, object : ItemClickListener {
                    override fun onItemClick(view: View?, section: Section?, index: Int) {
                        val albumId = results.albums[index].id
                        baseActivity.openAlbumDetail(view!!, albumId, -1L)
                    }
                }, true)
                adapter!!.addSection(albumAdapter)
            }
            if (!results.artists.isNullOrEmpty()) {
                val artistAdapter = ArtistAdapter(baseActivity, R.layout.item_category_lanscapse_layout, R.layout.item_search_header, null, results.artists, object : ItemClickListener {
                    override fun onItemClick(view: View?, section: Section?, index: Int) {
                        val artistId = results.artists[index].id
                        baseActivity.openArtistDetail(view!!, artistId)
                    }
                }, true)
                adapter!!.addSection(artistAdapter)
            }
            binding!!.setIsEmpty(false)
        }
        // A full refresh covers both the removed and the newly added sections.
        adapter!!.notifyDataSetChanged()
    }
}
