/*
 * Shows an artist's songs as a sectioned list with a header, plus a toolbar menu for play next,
 * add to queue and shuffle. onCreate binds a DetailArtistViewModel and observes its artist
 * LiveData, while initView and onStart each request a load using the artistId navigation argument.
 * A successful result refills the shared songs list in place and rebuilds the adapter's single
 * section over it. Row clicks convert adapter positions into song indexes before handing the song
 * to mainActivity.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.sing.karaoke.offline.free.R
import com.mirerel.freeofflinemusic.data.model.Artist
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.detail.ArtistDetailAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.BaseDetailFragment
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.DetailArtistViewModel

class DetailArtistFragment : BaseDetailFragment() {

    val navArgs by navArgs<DetailArtistFragmentArgs>()
    /**
     * Shared with ArtistDetailAdapter and the menu actions, so it is only ever cleared and
     * refilled, never replaced.
     */
    private val songs: MutableList<Song> = mutableListOf()

    /**
     * Valid only after onCreate has assigned viewModel.
     */
    private val artistViewModel get() = viewModel as DetailArtistViewModel

    override fun initView() {
        artistViewModel.loadDetailArtist(navArgs.artistId)
    }

    override fun onStart() {
        super.onStart()
        // Reloads on each start; the observer then replaces the list contents.
        artistViewModel.loadDetailArtist(navArgs.artistId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            ViewModelProvider(this, DetailArtistViewModel.Factory(app!!)).get(
                DetailArtistViewModel::class.java
            )
        artistViewModel.artist.observe(
            this, {
                // Only SUCCESS results change the screen; other states leave the current list as
                // it is.
                if (it != null && it.status == SyncState.SUCCESS) {
                    songs.clear()
                    adapter!!.removeAllSections()
                    val artist = (it as DataSuccessResponse).data
                    // An artist with no songs shows the empty state, and the toolbar title is left
                    // unchanged.
                    if (!artist.songs.isNullOrEmpty()) {
                        songs.addAll(artist.songs)
                        showHeader(artist)
                        setToolbarTitle(artist.name)
                        binding!!.isEmpty = false
                    } else
                        binding!!.isEmpty = true
                    // Runs on both branches so that an emptied list is redrawn.
                    adapter!!.notifyDataSetChanged()
                }
            }
        )
    }

    /////////////////////////////////////////
    //OVERRIDE
    /////////////////////////////////////////

    override fun setupNavigation() {
        super.setupNavigation()
        binding!!.toolbar.inflateMenu(R.menu.menu_artist_detail)
        // Returns false for unhandled ids so they are not consumed.
        binding!!.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_play_next -> {
                    mainActivity.playNext(songs)
                    true
                }
                R.id.action_add_to_current_playing -> {
                    mainActivity.addToQueue(songs)
                    true
                }
                R.id.action_shuffle_artist -> {
                    mainActivity.shuffle(songs)
                    true
                }
                else -> false
            }
        }
    }

    /////////////////////////////////////////
    //DETAILS
    /////////////////////////////////////////

    private fun showHeader(artist: Artist) {
        // The adapter reads the same songs list that the observer just filled.
        val artistDetailAdapter = ArtistDetailAdapter(
            mainActivity,
            R.layout.item_song_artist_detail_header, artist, songs,
            object : ItemClickListener {
                override fun onItemClick(view: View, item: io.github.luizgrp.sectionedrecyclerviewadapter.Section, position: Int) {
                    // position within the section, skipping its header row
                    when (view.id) {
                        R.id.option_img -> mainActivity.showSongMenu(
                            view,
                            songs[position - adapter!!.getSectionPosition(item) - 1],
                            2
                        )
                        // Uses the same index conversion, so playback starts at the clicked song.
                        R.id.rootLayout -> mainActivity.playSongs(position - adapter!!.getSectionPosition(item) - 1,songs)
                    }
                }
            })
        // This is the only section, since the observer removes all sections first.
        adapter!!.addSection(artistDetailAdapter)
    }

    /////////////////////////////////////////
    //CLEAR
    /////////////////////////////////////////

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
