/*
 * Lists the songs returned by AllRecordViewModel.loadAllRecorded, called with the fixed "BestKara"
 * argument, in a sectioned list. Toolbar actions play those songs next, queue them or shuffle
 * them. onCreate creates the view model and observes its songs LiveData, and loads start from
 * initView and again on every onResume. On each SUCCESS response the observer refills the
 * fragment's songs list in place and rebuilds one SongAdapter section around it. songs stays null
 * until setupRecyclerView creates it, and until then the observer's safe calls copy nothing.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.song.SongAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.AllRecordViewModel
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.BaseDetailFragment
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class AllRecordsFragment : BaseDetailFragment() {

    private val args by navArgs<AllRecordsFragmentArgs>()

    private fun getViewModel(): AllRecordViewModel {
        // viewModel is assigned in onCreate, so this cast only succeeds after onCreate has run.
        return viewModel as AllRecordViewModel
    }

    /**
     * One list is shared by the menu actions, the click handlers and the SongAdapter, and the
     * observer mutates it in place, so all of them see the latest load.
     */
    var songs: MutableList<Song>? = null

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground so the list reflects the repository's current
        // records.
        getViewModel().loadAllRecorded("BestKara")
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        setToolbarTitle(getString(R.string.personal_my_record))
        // A fresh list replaces any previous one each time the recycler view is set up.
        songs = ArrayList()
    }

    override fun setupNavigation() {
        super.setupNavigation()
        binding!!.toolbar.inflateMenu(R.menu.menu_artist_detail)
        // Each action hands the whole songs list to the activity; returning true marks the item
        // handled, and any other item returns false.
        binding!!.toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                when (item!!.itemId) {
                    R.id.action_play_next -> {
                        mainActivity!!.playNext(songs!!)
                        return true
                    }
                    R.id.action_add_to_current_playing -> {
                        mainActivity!!.addToQueue(songs!!)
                        return true
                    }
                    R.id.action_shuffle_artist -> {
                        mainActivity!!.shuffle(songs!!)
                        return true
                    }
                }
                return false
            }
        })
    }

    private fun setupAdapter() {
        val mainActivity = mainActivity!!
        val adView = mainActivity.adsView
        // An ad is used only when the ad view reports it loaded; otherwise null drives AdUtils'
        // choice of header layout.
        val loadedAd = if (adView?.isAdLoaded() == true) adView.getAd() else null
        val headerLayoutRes = AdUtils.getAdLayout(loadedAd, adView)

        val itemClickListener = object : ItemClickListener {
            override fun onItemClick(clickedItem: View?, item: Section?, position: Int) {
                when (clickedItem!!.id) {
                    R.id.option_img -> {
                        // Open Options menu
                        val indexItem = (position - adapter!!.getSectionPosition(item) - 1)
                        this@AllRecordsFragment.mainActivity!!.showSongMenu(clickedItem, songs!![indexItem], 0)
                    }
                    R.id.rootLayout -> {
                        // Open ListSelected
                        val indexItem = (position - adapter!!.getSectionPosition(item) - 1)
                        this@AllRecordsFragment.mainActivity!!.playSongs(indexItem, songs!!)
                        // Redraws every row once playback has been started from the clicked index.
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

        // The section holds the songs list itself, so later clears and additions change what it
        // shows until the section is removed.
        val allSongAdapter = SongAdapter(mainActivity, headerLayoutRes, loadedAd, songs, itemClickListener, false)
        adapter!!.addSection(allSongAdapter)
    }

    override fun initView() {
        getViewModel().loadAllRecorded("BestKara")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModelFactory = AllRecordViewModel.Factory(app!!)
        viewModel = ViewModelProvider(this, viewModelFactory)[AllRecordViewModel::class.java]
        // The observer is bound to the fragment's lifecycle, not its view's, and ignores every
        // status except SUCCESS.
        getViewModel().songs.observe(this, Observer { dataResponse ->
            if (dataResponse?.status == SyncState.SUCCESS) {
                // The list is cleared and the sections removed before refilling, so an empty result
                // leaves nothing from the previous load.
                songs?.clear()
                adapter!!.removeAllSections()
                // The cast relies on a SUCCESS status always arriving as a DataSuccessResponse.
                val loadedSongs = (dataResponse as DataSuccessResponse<MutableList<Song>?>).data
                if (loadedSongs?.isNotEmpty() == true) {
                    songs?.addAll(loadedSongs!!)
                    setupAdapter()
                    binding!!.isLoading = false
                } else {
                    // An empty result ends loading and does not rebuild the adapter.
                    binding!!.isLoading = false
                }
                // A null result and an empty list both count as empty.
                binding!!.setIsEmpty(loadedSongs.isNullOrEmpty())
                // Runs in both branches, so the removed sections also disappear from the screen
                // when nothing was loaded.
                adapter!!.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
