/*
 * Shows genres as a grid fed by GenresViewModel instead of by reading the song list directly.
 * onCreate builds the view model and observes its genres. onResume asks for a LOADING load and
 * onRefresh asks for an UPDATE load. The single GenreAdapter section is created when the recycler
 * view is wired in setupScrollListener. Each successful result refills the same genres list that
 * the section was given and then notifies the adapter.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.browse

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mirerel.freeofflinemusic.data.model.Genre
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.ui.screen.list.GridListFragment
import com.mirerel.freeofflinemusic.ui.screen.library.LibraryFragment
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.GenreAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.browse.viewmodel.GenresViewModel
import com.mirerel.freeofflinemusic.utils.AdUtils

class GenresFragment : GridListFragment() {

    private var genres: MutableList<Genre> = mutableListOf()
    private var viewModel: GenresViewModel? = null

    /**
     * Unlike the album and artist grids, this builds the section before any data arrives. The rows
     * appear later, when the observer fills genres.
     */
    private fun populateGenres() {
        val ad = if (mainActivity!!.adsView != null
            && mainActivity!!.adsView!!.isAdLoaded()
        ) {
            mainActivity!!.adsView!!.getAd()
        } else {
            null
        }

        val headerLayoutRes = AdUtils.getAdLayout(ad, mainActivity!!.adsView)

        val genreAdapter = GenreAdapter(
            mainActivity, headerLayoutRes, ad, genres,
            object : ItemClickListener {
                override fun onItemClick(view: View?, listItem: io.github.luizgrp.sectionedrecyclerviewadapter.Section?, position: Int) {
                    mainActivity!!.openGenreDetail(
                        view!!, genres[position].id,
                        genres[position].name!!
                    )
                }
            }
        )


        // Removing all sections first keeps exactly one genre section if setup runs again.
        adapter!!.removeAllSections()
        adapter!!.addSection(genreAdapter)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Results come back through the genres observer set up in onCreate, not as a return value.
        viewModel!!.loadGenres(SyncState.UPDATE)
    }

    override fun onResume() {
        super.onResume()
        viewModel!!.loadGenres(SyncState.LOADING)
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager!!

        populateGenres()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when not hosted by LibraryFragment
        (parentFragment as LibraryFragment)

        val factory = GenresViewModel.GenresViewModelFactory(app!!)
        viewModel = ViewModelProvider(this, factory)[GenresViewModel::class.java]

        // The observer uses the fragment itself as its owner, so delivery follows the fragment's
        // lifecycle and not the view's.
        viewModel!!.genres.observe(this, object : Observer<DataResponse<List<Genre>>> {
            override fun onChanged(t: DataResponse<List<Genre>>?) {
                // Only SUCCESS is handled. Any other state leaves the current rows and the
                // indicator unchanged.
                if (t?.state == SyncState.SUCCESS) {
                    genres.clear()
                    hideLoading()
                    // A SUCCESS state is taken to arrive as a DataSuccessResponse, and the cast
                    // throws if it does not.
                    val loaded = (t as DataSuccessResponse<MutableList<Genre>>).data
                    if (!loaded.isNullOrEmpty()) {
                        genres.addAll(loaded)
                    } else {
                        // A null or empty success leaves genres empty and shows the loading
                        // indicator in place of an empty grid.
                        showLoading()
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }
}
