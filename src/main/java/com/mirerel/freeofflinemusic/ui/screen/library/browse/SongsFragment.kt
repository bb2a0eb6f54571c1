/*
 * Shows every song in app.songs as one section of a sectioned RecyclerView list, with an
 * ad-dependent header layout and per-row clicks that either open the song menu or start playback.
 * onCreate creates the SectionedRecyclerViewAdapter and setupScrollListener attaches it.
 * populateList, run from onRefresh, clears the adapter and adds one SongAdapter section, or shows
 * the loading indicator when there are no songs. Because every method dereferences the adapter
 * with !!, onCreate must run before any of them.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.browse

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.ui.screen.list.BaseListFragment
import com.mirerel.freeofflinemusic.ui.screen.library.LibraryFragment
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.song.SongAdapter
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class SongsFragment : BaseListFragment() {

    /**
     * Created in onCreate and never reset, so the RecyclerView keeps the same adapter across
     * refreshes.
     */
    private var adapter: SectionedRecyclerViewAdapter? = null

    private fun populateList() {
        hideLoading()
        // Sections are removed first so that repeated refreshes replace the song section instead
        // of stacking duplicates.
        adapter!!.removeAllSections()
        val songList = app!!.songs

        if (songList!!.isNotEmpty()) {
            // Has songs
            val adView = mainActivity!!.adsView
            // An ad is passed on only when the ad view reports it loaded; otherwise null goes to
            // AdUtils, which picks the header layout from that null ad and the view.
            val loadedAd = if (adView?.isAdLoaded() == true) adView.getAd() else null
            val headerLayoutRes = AdUtils.getAdLayout(loadedAd, adView)

            val itemClickListener = object : ItemClickListener {
                override fun onItemClick(clickedItem: View?, item: Section?, position: Int) {
                        when (clickedItem!!.id) {
                            R.id.option_img -> {
                                // The clicked position is shifted by getSectionPosition(item) plus one to get an
                                // index into app.songs. For example, position 5 with section start 1
                                // gives song 3.
                                val indexItem = (position - adapter!!.getSectionPosition(item) - 1)
                                // Open Options menu
                                mainActivity!!.showSongMenu(clickedItem, app!!.songs!![indexItem], 0)
                            }
                            R.id.rootLayout -> {
                                // Same index arithmetic as the option button: the extra minus one
                                // skips the section's header row.
                                val indexItem = (position - adapter!!.getSectionPosition(item) - 1)
                                // Open list
                                mainActivity!!.playSongs(indexItem, app!!.songs!!)
                            }
                        }
                    }
            }

            val allSongAdapter = SongAdapter(mainActivity!!, headerLayoutRes, loadedAd, songList, itemClickListener, false)
            adapter!!.addSection(allSongAdapter)
        } else {
            // Has no songs
            showLoading()
        }
        // Runs in both branches, so an empty library also redraws the list with no sections.
        adapter!!.notifyDataSetChanged()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Refresh rebuilds the whole list from app.songs after the base class handles its part.
        populateList()
    }

    override fun onResume() {
        super.onResume()
        val songList = app!!.songs
        // Only shows the loading indicator here; hiding it is left to populateList and
        // setupScrollListener.
        if (songList!!.isEmpty()) {
            showLoading()
        }
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        hideLoading()
        layoutManager = LinearLayoutManager(activity)
        val recyclerView: RecyclerView = binding!!.recyclerview
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider
            )!!
        )
        recyclerView.addItemDecoration(dividerItemDecoration)
        // The adapter already exists here because onCreate runs before the view is set up.
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Redraws the existing section without rebuilding it, so only in-place changes to the shared
     * song list show up.
     */
    fun refreshList() {
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (parentFragment as LibraryFragment)

        // Adapter
        adapter = SectionedRecyclerViewAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
