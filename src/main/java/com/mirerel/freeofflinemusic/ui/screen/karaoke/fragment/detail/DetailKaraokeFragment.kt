/*
 * Shows the karaoke songs of one category (album, artist, genre or personal favourites), picked by
 * the navigation arguments. onCreate builds the view model and observes its result, and every
 * onResume asks the view model to reload using navArgs.type and navArgs.title. When a load
 * succeeds with songs, the observer copies them into songs and setupAdapter adds a SongAdapter
 * section to the inherited adapter. When a load succeeds with no songs, the sections are cleared
 * and binding switches to its empty state. Taps on the sing button or on a row open the karaoke
 * preview.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.mirerel.freeofflinemusic.core.store.local.session.UserSession
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.mirerel.freeofflinemusic.ui.screen.karaoke.adapter.SongAdapter
import com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.detail.viewmodel.KaraokeDetailViewModel
import com.mirerel.freeofflinemusic.ui.screen.list.DetailFragment
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class DetailKaraokeFragment : DetailFragment() {
    private var viewModel: KaraokeDetailViewModel? = null
    private var songAdapter: SongAdapter? = null
    private val navArgs: DetailKaraokeFragmentArgs by navArgs()

    /**
     * Replaced with a fresh copy on each non-empty successful load; setupAdapter reads it, so it
     * must be assigned before that call.
     */
    var songs: MutableList<KaraokeSong>? = null

    private fun setupAdapter() {
        val adsView = mainActivity!!.adsView
        // ad stays null unless adsView exists and adsView.isAdLoaded() returns true; only then is
        // adsView.ad used.
        val ad = if (adsView != null) if (adsView.isAdLoaded()) adsView.ad else null else null
        // AdUtils picks the header layout from ad and adsView, so a layout is still chosen when ad
        // is null.
        val headerLayoutId = AdUtils.getAdLayout(ad, adsView)
        songAdapter = SongAdapter(songs, headerLayoutId, ad, object : ItemClickListener {
            override fun onItemClick(view: View?, section: Section?, i: Int) {
                val id = view!!.id

                // Both R.id.myImageButtonSing and R.id.root lead to playSong; clicks on any other
                // view id do nothing.
                if (id != R.id.myImageButtonSing) {
                    if (id == R.id.root) {
                        // The adapter position i, not a stored song id, is passed on as the Long.
                        playSong(i.toLong())
                    }
                } else {
                    playSong(i.toLong())
                }
            }
        })
        // Sections are not cleared here; the observer calls removeAllSections before setupAdapter,
        // and calling it without that would stack a second song section.
        adapter!!.addSection(songAdapter)
        adapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen fetches the list again.
        viewModel!!.loadDetailCategory(navArgs.type, navArgs.title)
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()

        val type = navArgs.type

        // Any type other than album, artist or genre falls through to the personal favourites
        // title.
        val title = if (type == UserSession.albumType) getString(R.string.album) else {
            if (type == UserSession.artistType) getString(R.string.artist) else {
                if (type == UserSession.genreType) getString(R.string.genre) else getString(R.string.personal_fav_karaoke)
            }
        }

        setToolbarTitle(title)
    }

    fun playSong(id: Long?) {
        mainActivity.openKaraokePreview(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // app must be set before the factory below, which dereferences it with !!.
        this.app = mainActivity.application as App

        val factory: ViewModelProvider.Factory = KaraokeDetailViewModel.DetailViewModelFactory(app!!)

        viewModel = ViewModelProvider(this, factory)
            .get(KaraokeDetailViewModel::class.java)

        viewModel!!.result.observe(this, object : Observer<DataResponse<List<KaraokeSong>>> {
            override fun onChanged(response: DataResponse<List<KaraokeSong>>?) {
                if (response != null) {
                    // A null response or any status other than SUCCESS leaves the current list on
                    // screen.
                    if (response.status == SyncState.SUCCESS) {
                        adapter!!.removeAllSections()
                        // The cast assumes every SUCCESS response is a DataSuccessResponse; its
                        // data may still be null, which the check below treats as empty.
                        val collection = (response as DataSuccessResponse<List<KaraokeSong>>).data
                        if (collection?.isNotEmpty() == true) {
                            binding!!.setIsEmpty(false)

                            songs = ArrayList()
                            songs!!.addAll(collection)

                            setupAdapter()
                        } else {
                            binding!!.setIsEmpty(true)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
