/*
 * Searches karaoke content. Each trimmed query from the toolbar SearchView goes to
 * mainActivity.setSearchText and to the view model, and each successful result is drawn as up to
 * three sections: songs, albums from secondary and artists from primary. Opening an album or
 * artist first goes through mainActivity.requestAction, then navigates to the song list with
 * albumType or artistType. setupNavigation inflates the menu, expands the search item at once and
 * attaches the query listener in a posted runnable. Collapsing the search item hides the keyboard
 * and goes back.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.data.model.lyrics.LibraryContent
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.mirerel.freeofflinemusic.ui.screen.karaoke.adapter.AlbumAdapter
import com.mirerel.freeofflinemusic.ui.screen.karaoke.adapter.SongAdapter
import com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.detail.viewmodel.KaraokeSearchViewModel
import com.mirerel.freeofflinemusic.ui.screen.list.DetailFragment
import com.mirerel.freeofflinemusic.ui.screen.other.persional.PersonalFragmentDirections
import com.mirerel.freeofflinemusic.core.store.local.session.UserSession
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import lib.app.core.callback.ActionCallback

class SearchKaraokeFragment : DetailFragment(), SearchView.OnQueryTextListener {

    /**
     * Assigned in setupNavigation; hideKeyboard checks it for null because it can run before that.
     */
    private var searchView: SearchView? = null
    private var viewModel: KaraokeSearchViewModel? = null

    private fun renderResults(library: LibraryContent?) {
        // Every render starts with removeAllSections and ends with notifyDataSetChanged, so each result replaces
        // the previous one.
        adapter!!.removeAllSections()
        if (library != null) {
            // Results are shown if any one of the three lists has items. For example, no entries,
            // two albums and no artists give only an album section, with isEmpty false.
            if (library.entries!!.isNotEmpty() || library.secondary.isNotEmpty() || library.primary.isNotEmpty()) {
                if (!library.entries.isNullOrEmpty()) {
                    adapter!!.addSection(
                        SongAdapter(library.entries, R.layout.item_search_header, null, object: ItemClickListener {
                            override fun onItemClick(view: View?, section: Section?, i: Int) {
                                val id: Int = view!!.id

                                if (id != R.id.myImageButtonSing) {
                                    if (id == R.id.root) {
                                        // As on the detail screen, the position i is passed as the
                                        // preview id.
                                        mainActivity.openKaraokePreview(i.toLong())
                                    }
                                } else {
                                    mainActivity.openKaraokePreview(i.toLong())
                                }
                            }
                        })
                    )
                }
                if (!library.secondary.isNullOrEmpty()) {
                    adapter!!.addSection(
                        AlbumAdapter(mainActivity, R.layout.item_category_lanscapse_layout, R.layout.item_search_header,
                            null, library.secondary, object : ItemClickListener {
                                override fun onItemClick(view: View?, section: Section?, i: Int) {
                                    // The album's title becomes the category name, and albumType
                                    // tells the song list which kind of category it is.
                                    openCategory(library.secondary!![i].title!!, UserSession.albumType)
                                }
                            }
                        )
                    )
                }
                if (!library.primary.isNullOrEmpty()) {
                    adapter!!.addSection(
                        AlbumAdapter(mainActivity, R.layout.item_category_lanscapse_layout, R.layout.item_search_header,
                            null, library.primary, object : ItemClickListener {
                                override fun onItemClick(view: View?, section: Section?, i: Int) {
                                    // Artists use artistType so the song list resolves the title
                                    // as an artist.
                                    openCategory(library.primary!![i].title!!, UserSession.artistType)
                                }
                            }
                        )
                    )
                }
                binding!!.setIsEmpty(false)
            } else {
                binding!!.setIsEmpty(true)
            }
        } else {
            // A null result is shown the same way as a search with no matches.
            binding!!.setIsEmpty(true)
        }
        adapter!!.notifyDataSetChanged()
    }

    override fun setupNavigation() {
        super.setupNavigation()
        binding!!.toolbar.inflateMenu(R.menu.menu_search)

        val findItem = binding!!.toolbar.menu.findItem(R.id.search)
        searchView = findItem.actionView as SearchView
        searchView!!.queryHint = getString(R.string.search_hint)
        // Without a large max width the SearchView would not stretch across the toolbar.
        searchView!!.maxWidth = Int.MAX_VALUE

        findItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            // Returning false stops the collapse; the screen is left through onBackPressed
            // instead.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                hideKeyboard()
                mainActivity.onBackPressed()
                return false
            }
        })
        // Opens the search field at once; clearFocus then takes focus off the field.
        findItem.expandActionView()
        searchView!!.clearFocus()
        // Attach the query listener only after the expanded view has settled
        searchView!!.post(object : Runnable {
            override fun run() {
                searchView!!.setOnQueryTextListener(this@SearchKaraokeFragment)
            }
        })
    }

    fun openCategory(category: String, type: Int) {
        mainActivity.requestAction(object : ActionCallback {
            // isAdLoaded is ignored; navigation happens whenever the callback fires.
            override fun onResult(isAdLoaded: Boolean) {
                this@SearchKaraokeFragment.findNavController().navigate(
                    PersonalFragmentDirections.toSongList(category, type)
                )
            }
        })
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // The trim removes spaces and control characters at both ends, so "  abc " becomes "abc".
        // Returning false keeps the SearchView's default handling.
        mainActivity.setSearchText(newText.trim { it <= ' ' })

        // Every text change starts a new search; this class does no debouncing.
        viewModel!!.searchAll(newText.trim { it <= ' ' })
        return false
    }

    fun hideKeyboard() {
        if (searchView != null) {
            AdUtils.hideKeyboard(mainActivity, searchView!!)
            searchView!!.clearFocus()
        }
    }

    /**
     * Submitting only hides the keyboard, because the search already ran on text change.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        hideKeyboard()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // app is never assigned in this class, so it must already be non-null when this line runs.
        val factory: ViewModelProvider.Factory = KaraokeSearchViewModel
            .SearchViewModelFactory(app!!)

        viewModel = ViewModelProvider(this, factory)
            .get(KaraokeSearchViewModel::class.java)

        viewModel!!.result.observe(this, object : Observer<DataResponse<LibraryContent>> {
            override fun onChanged(response: DataResponse<LibraryContent>?) {
                // A null response or any status other than SUCCESS is ignored, so the previous
                // results stay on screen.
                if (response?.status == SyncState.SUCCESS) {
                    renderResults((response as DataSuccessResponse<LibraryContent>).data)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
