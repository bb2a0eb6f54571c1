/*
 * Shows the favorite songs in a sectioned list, with a native ad header when one is preloaded.
 * onCreate creates the view model and observes its song results. onStart and initView both call
 * loadSongs(0). Each successful result replaces the shared songs list, rebuilds the song section
 * and sets the empty state. The item clicks and the toolbar actions (queue, play next, play,
 * shuffle) all work on that list.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.BaseDetailFragment
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.FavoriteSongViewModel
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.song.SongAdapter
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import es.dmoral.toasty.Toasty
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class FavoriteFragment : BaseDetailFragment() {

    /**
     * The cast fails if this is read before onCreate assigns a FavoriteSongViewModel to viewModel.
     */
    private val favoriteViewModel: FavoriteSongViewModel get() = viewModel as FavoriteSongViewModel

    /**
     * Only the observer refills this list. The adapter holds this same instance, so it always
     * shows the latest load.
     */
    var songs: MutableList<Song>? = mutableListOf()

    private fun setupAdapter() {
        // Clears sections here as well as in the observer, so calling this twice never stacks two
        // song sections.
        adapter!!.removeAllSections()
        // Without an initialized ads view, the preloaded ad is null and AdUtils chooses the header
        // layout for that case.
        val preloadedAd = if (mainActivity!!.adsView != null && mainActivity!!.adsView!!.isInitialized) {
            mainActivity!!.adsView!!.getPreloadNativeDetail()
        } else {
            null
        }
        val headerLayoutRes = AdUtils.getAdLayout(preloadedAd, mainActivity!!.adsView)
        val songAdapter = SongAdapter(
            mainActivity,
            headerLayoutRes,
            preloadedAd,
            songs,
            object : ItemClickListener {
                override fun onItemClick(v: View?, item: Section?, pos: Int) {
                    // Index in the song list: offset by the section start and its header
                    when (v!!.id) {
                        // With pos 5 and section start 2, the popup opens for songs[5 - 2 - 1]
                        // = songs[2].
                        R.id.option_img -> {
                            mainActivity.showSongPopup(
                                v,
                                songs!![pos - adapter!!.getSectionPosition(item) - 1]
                            )
                        }

                        R.id.rootLayout -> {
                            // The whole list is passed with the start index, so playback runs on
                            // from the tapped song.
                            mainActivity.playSongs(
                                pos - adapter!!.getSectionPosition(item) - 1,
                                songs!!
                            )
                        }
                    }
                }
            }, false
        )

        adapter!!.addSection(songAdapter)
    }

    override fun onStart() {
        super.onStart()
        // Reloads on each start with the same argument initView uses, so changes to favorites
        // appear on return.
        favoriteViewModel.loadSongs(0)
    }

    override fun setupNavigation() {
        super.setupNavigation()

        binding!!.toolbar.inflateMenu(R.menu.menu_smart_playlist_detail)
        // Each handled item returns true; unknown ids return false so other handlers can take
        // them.
        binding!!.toolbar.setOnMenuItemClickListener { item ->
            when (item!!.itemId) {
                R.id.action_add_to_current_playing -> {
                    mainActivity.addToQueue(songs!!)
                    true
                }

                R.id.action_play_next -> {
                    mainActivity.playNext(songs!!)
                    true
                }

                R.id.action_play -> {
                    // Only Play checks for an empty list and shows a toast instead. Queue, Play
                    // next and Shuffle pass the list as it is.
                    if (songs!!.isNotEmpty()) {
                        mainActivity.playSongs(0, songs!!)
                    } else {
                        Toasty.info(mainActivity, R.string.empty_list, Toast.LENGTH_SHORT).show()
                    }
                    true
                }

                R.id.action_shuffle_playlist -> {
                    mainActivity.shuffle(songs!!)
                    true
                }

                else -> false
            }
        }

    }

    override fun initView() {
        favoriteViewModel.loadSongs(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = FavoriteSongViewModel.Factory(app!!)
        // The factory supplies the application. Because the provider is keyed to this fragment,
        // later calls in this fragment get the same instance.
        viewModel = ViewModelProvider(this, factory)[FavoriteSongViewModel::class.java]

        favoriteViewModel.songs.observe(
            this,
            { t ->
                if (t != null && t.status === SyncState.SUCCESS) {
                    // Sections are removed before the data is checked, so an empty result leaves
                    // no stale rows.
                    adapter!!.removeAllSections()
                    songs!!.clear()
                    // Assumes a SUCCESS status always comes as a DataSuccessResponse with a
                    // mutable list.
                    val dataList = (t as DataSuccessResponse<MutableList<Song>>).data
                    if (!dataList.isNullOrEmpty()) {
                        songs!!.addAll(dataList)
                        setupAdapter()
                        binding!!.setIsEmpty(false)
                    } else {
                        binding!!.setIsEmpty(true)
                    }
                    // Unlike the genre screen, the title is set only on success.
                    setToolbarTitle(getString(R.string.favorite))
                    // Runs after both branches, so the list redraws whether or not songs were
                    // found.
                    adapter!!.notifyDataSetChanged()
                }
            })
    }
}
