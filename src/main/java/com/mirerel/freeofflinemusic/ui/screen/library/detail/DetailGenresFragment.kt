/*
 * Shows the songs of one genre in a sectioned list, with a native ad header when one is preloaded.
 * onCreate creates the view model and observes its song results. onStart and initView both ask it
 * to load songs for genreArgs.genresId. Each successful result replaces the shared songs list and
 * rebuilds the single song section. The click handlers and the shuffle menu item read that same
 * list, so the indexes they compute match only the latest load.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.BaseDetailFragment
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.DetailGenresViewModel
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.song.SongAdapter
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

open class DetailGenresFragment : BaseDetailFragment() {

    /**
     * The cast fails if this is read before onCreate assigns a DetailGenresViewModel to viewModel.
     */
    private val genresViewModel: DetailGenresViewModel get() = viewModel as DetailGenresViewModel
    /**
     * Only the observer fills this list. setupAdapter hands this same instance to SongAdapter, so
     * clearing and refilling it changes what the section shows.
     */
    protected var songs: MutableList<Song>? = mutableListOf()
    val genreArgs: DetailGenresFragmentArgs by navArgs()

    private fun setupAdapter() {
        // A preloaded native ad is requested only from an initialized ads view. Otherwise null is
        // passed, and AdUtils picks the header layout from that null.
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
                        // With pos 5 and section start 2, the menu opens for songs[5 - 2 - 1]
                        // = songs[2].
                        R.id.option_img -> {
                            mainActivity.showSongMenu(
                                v,
                                songs!![pos - adapter!!.getSectionPosition(item) - 1],
                                0
                            )
                        }

                        R.id.rootLayout -> {
                            // playSongs gets the whole list and a start index, so playback begins
                            // at the tapped song.
                            mainActivity.playSongs(
                                pos - adapter!!.getSectionPosition(item) - 1,
                                songs!!
                            )
                        }
                    }
                }
            }, false)

        // The observer removes all sections before calling this, so at most one song section
        // exists after each successful load.
        adapter!!.addSection(songAdapter)
    }

    override fun onStart() {
        super.onStart()
        // Loads again on every start, so the list is refreshed when the user returns to the
        // screen.
        genresViewModel.loadSongs(genreArgs.genresId)
    }

    override fun setupNavigation() {
        super.setupNavigation()

        binding!!.toolbar.inflateMenu(R.menu.menu_genre_detail)
        binding!!.toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                when (item!!.itemId) {
                    R.id.action_shuffle_genre -> {
                        // Shuffles whatever the list holds now, which is empty until a load
                        // succeeds.
                        mainActivity.shuffle(songs!!)
                    }

                    else -> return false
                }
                // Only the shuffle item is consumed. Any other item returns false earlier.
                return true
            }

        })
    }

    override fun initView() {
        genresViewModel.loadSongs(genreArgs.genresId)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = DetailGenresViewModel.Factory(app!!)
        // The factory supplies the application to the view model. Keying the provider to this
        // fragment lets later calls in this fragment reuse the same instance.
        viewModel = ViewModelProvider(this, factory)[DetailGenresViewModel::class.java]

        // The fragment itself is the lifecycle owner here, not its view lifecycle.
        genresViewModel.songs.observe(
            this,
            object : Observer<DataResponse<List<Song>>?> {
                override fun onChanged(t: DataResponse<List<Song>>?) {
                    if ((t != null)) {
                        if ((t.status === SyncState.SUCCESS)) {
                            songs?.clear()
                            // Sections are removed even when the new result is empty, so rows from
                            // an earlier load disappear.
                            adapter!!.removeAllSections()
                            // Assumes a SUCCESS status always comes as a DataSuccessResponse. This
                            // local shadows the field, so the field is reached through
                            // this@DetailGenresFragment.
                            val songs: List<Song>? = (t as DataSuccessResponse<MutableList<Song>>).data
                            if (!songs.isNullOrEmpty()) {
                                this@DetailGenresFragment.songs?.addAll(songs)
                                setupAdapter()
                                binding!!.setIsEmpty(false)
                            } else {
                                binding!!.setIsEmpty(true)
                            }
                            adapter!!.notifyDataSetChanged()
                        }
                        // The title is set for every non-null response, including ones that are
                        // not SUCCESS.
                        setToolbarTitle(genreArgs.genresName)
                    }
                }

            })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing before inflating keeps the menu from holding entries added by the parent call
        // next to this menu's items.
        menu.clear()
        inflater.inflate(R.menu.menu_genre_detail, menu)
    }

}
