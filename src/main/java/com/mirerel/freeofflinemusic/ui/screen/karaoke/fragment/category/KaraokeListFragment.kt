/*
 * Shows the karaoke songs held in app.midiList as a paged list. Each page of up to PAGE_SIZE songs
 * is added as its own section of a SectionedRecyclerViewAdapter, with an optional native ad
 * header. If the shared list is empty when the list is set up, the fragment asks
 * KaraokeTrackViewModel to load tracks, and the success result observed in onCreate replaces the
 * shared list. Otherwise the cached songs are shown again from page zero. onLoadMore adds further
 * pages, and tapping a song opens the karaoke preview through the main activity.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.category

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.list.BaseListFragment
import com.mirerel.freeofflinemusic.ui.screen.karaoke.adapter.SongAdapter
import com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.page.viewmodel.KaraokeTrackViewModel
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class KaraokeListFragment : BaseListFragment() {

    private var viewModel: KaraokeTrackViewModel? = null
    private var adapter: SectionedRecyclerViewAdapter? = null
    /**
     * Number of pages already shown, which is also the index of the next page to append.
     */
    private var pageIndex = 0

    // Appends the next page of PAGE_SIZE songs to the adapter
    private fun appendNextPage() {
        // With 50 songs, pages 0, 1 and 2 cover 0–24, 24–48 and 48–50. At page 3, 3*24=72 is not
        // below 50, so nothing is added and pageIndex stays at 3.
        if (app!!.midiList!!.isNotEmpty() && pageIndex <= app!!.midiList!!.size / PAGE_SIZE && pageIndex * PAGE_SIZE < app!!.midiList!!.size) {
            val end = Math.min((pageIndex + 1) * PAGE_SIZE, app!!.midiList!!.size)

            var nativeAd: Any? = null
            if (mainActivity!!.adsView != null && mainActivity!!.adsView!!.isAdLoaded()) {
                nativeAd = mainActivity!!.adsView!!.ad
            }
            // The ad is passed only once it is loaded; otherwise null goes to AdUtils, which picks
            // the header layout from what it receives.
            val headerLayoutId = AdUtils.getAdLayout(nativeAd, mainActivity!!.adsView)

            val tracks: List<KaraokeSong> = app!!.midiList!!.subList(pageIndex * PAGE_SIZE, end)
            val listItemClick = object : ItemClickListener {
                override fun onItemClick(view: View?, item: Section?, position: Int) {
                    when (view!!.id) {
                        // The sing button and the row itself both open the preview with the
                        // position the listener reports.
                        R.id.myImageButtonSing -> onTrackSelected(position.toLong())
                        R.id.root -> onTrackSelected(position.toLong())
                    }
                }
            }
            val songAdapter = SongAdapter(tracks, headerLayoutId, nativeAd, listItemClick)

            // Each page becomes a new section, so the adapter gains one section per appended page.
            adapter!!.addSection(songAdapter)
            adapter!!.notifyDataSetChanged()

            // Advances only when a page was actually added.
            pageIndex++
        }
    }

    private fun replaceTracks(tracks: List<KaraokeSong>?) {

        // Both the shared list and all sections are cleared first, so a new result never mixes
        // with songs from an earlier load.
        app!!.midiList!!.clear()
        adapter!!.removeAllSections()

        // A null or empty result shows an empty list, not the loading indicator.
        if (tracks.isNullOrEmpty()) {
            hideLoading()
            adapter!!.notifyDataSetChanged()
            return
        }

        app!!.midiList!!.addAll(tracks)
        // Restarts paging so that the first page of the new list is shown.
        pageIndex = 0
        appendNextPage()
    }

    override fun setupScrollListener() {
        super.setupScrollListener()

        adapter = SectionedRecyclerViewAdapter()
        layoutManager = LinearLayoutManager(activity)
        binding!!.recyclerview.apply {
            val itemDecors = DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL)
            itemDecors.setDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.divider
                )!!
            )
            addItemDecoration(itemDecors)
            adapter = this@KaraokeListFragment.adapter
            layoutManager = this@KaraokeListFragment.layoutManager
        }

        // An empty shared list starts a load whose result arrives through the observer registered
        // in onCreate; a filled list is shown again without loading.
        if (app!!.midiList!!.isEmpty()) {
            viewModel!!.loadTrack()
        } else {
            hideLoading()
            pageIndex = 0
            adapter!!.removeAllSections()
            appendNextPage()
        }
    }

    override fun onLoadMore() {
        // Nothing is appended until the first page has been shown by replaceTracks or
        // setupScrollListener.
        if (pageIndex > 0) {
            appendNextPage()
        }
    }

    fun onTrackSelected(position: Long?) {
        mainActivity!!.openKaraokePreview(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, KaraokeTrackViewModel.Factory(app!!)).get(KaraokeTrackViewModel::class.java)
        viewModel!!.getTracks().observe(this, object : Observer<DataResponse<MutableList<KaraokeSong>>> {
            override fun onChanged(res: DataResponse<MutableList<KaraokeSong>>?) {
                // Only SUCCESS results are handled, and the cast relies on that status coming with
                // a DataSuccessResponse.
                if (res != null && res.status() == SyncState.SUCCESS) {
                    hideLoading()
                    replaceTracks((res as DataSuccessResponse<MutableList<KaraokeSong>>).data())
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears the menu so that no options appear on this screen.
        menu.clear()
    }

    companion object {
        private const val PAGE_SIZE = 24
    }
}
