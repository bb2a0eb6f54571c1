/*
 * Shows online search results a page at a time, and each loaded page becomes its own adapter
 * section, with a native ad header when one is loaded. setupViews connects scrolling, tapping the
 * status view and pull-to-refresh to viewModel.loadSongs, then starts the first LOADING request.
 * It dereferences viewModel, so it relies on onCreate having created it. The observer registered
 * in onCreate turns each SongListState into view changes. SUCCESS clears songs, pageStarts and all
 * sections before adding the new page, while SUCCESS_MORE appends. songs and pageStarts stay in
 * step so a click in any section maps back to one flat index into songs.
 */
package com.mirerel.freeofflinemusic.ui.screen.online.live.search.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.loadstate.LoadState
import com.mirerel.freeofflinemusic.loadstate.SongListState
import com.mirerel.freeofflinemusic.ui.screen.livesong.BaseListFragment
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.song.SongAdapter
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class LiveSearchFragment : BaseListFragment() {
    private val songs: MutableList<Song> = ArrayList()
    /**
     * Built on first access from the fragment's arguments bundle, which NavArgsSupplier returns or
     * throws for when absent. LiveSearchFragmentArgs.fromBundle then throws if either key is
     * missing.
     */
    val navArgs: LiveSearchFragmentArgs by NavArgsLazy(LiveSearchFragmentArgs::class, NavArgsSupplier(this))
    /**
     * Created in onCreate and read with !! everywhere else.
     */
    private var viewModel: LiveSearchViewModel? = null
    /** Where each page's section starts in songs (each page is a section of its own). */
    private val pageStarts = HashMap<Section?, Int>()
    /** The query of every page: the key, or the app name when the key is empty. */
    private val keySearch: String get() = if (navArgs.KeySearch.length != 0) navArgs.KeySearch else getString(R.string.app_name)


    /**
     * Shared by every SongAdapter section; item is the clicked section and position is its
     * adapter-wide position.
     */
    private val songListener: ItemClickListener = object : ItemClickListener {
        override fun onItemClick(view: View?, item: Section?, position: Int) {
            when (view!!.id) {
                R.id.option_img -> {
                    // The adapter position is offset to get an index into songs: the page's start
                    // in songs plus the row in its section, after the section's header.
                    val index = pageStarts[item]!! + position - adapter!!.getSectionPosition(item) - 1
                    mainActivity!!.showSongMenu(view, songs[index], 0)
                }
                R.id.rootLayout -> {
                    // Example: after a first page of 20 songs, page two starts at songs index 20
                    // and its header sits at adapter position 21, so a tap at position 23 gives 20
                    // + 23 - 21 - 1 = 21, the second song of page two.
                    val index = pageStarts[item]!! + position - adapter!!.getSectionPosition(item) - 1
                    // The whole flat list is handed over, so playback can continue across page
                    // boundaries; every section is redrawn afterwards.
                    mainActivity!!.playSongs(index, songs)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    private fun createAdapter(listSong: List<Song>) {
        // The ad is used only when adsView exists and reports it loaded; otherwise null is passed,
        // and AdUtils chooses the header layout from that.
        val nativeAd = if (mainActivity!!.adsView != null && mainActivity!!.adsView!!.isAdLoaded()) mainActivity!!.adsView!!.getAd() else null
        val headerLayoutId = AdUtils.getAdLayout(nativeAd, mainActivity!!.adsView)
        val songAdapter = SongAdapter(
            mainActivity!!,
            headerLayoutId,
            nativeAd,
            listSong,
            songListener, false
        )
        // Callers must add listSong to songs first: with 20 earlier songs and 15 new ones,
        // songs.size is 35 and the section starts at 35 - 15 = 20.
        pageStarts[songAdapter] = songs.size - listSong.size
        adapter!!.addSection(songAdapter)
        adapter!!.notifyDataSetChanged()
    }

    override fun setupViews() {
        super.setupViews()
        binding!!.toolbar.setTitle(if (navArgs.KeyTitle != null) navArgs.KeyTitle else navArgs.KeySearch)
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = recyclerView.childCount
                totalItemCount = layoutManager!!.itemCount
                firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                // Near-end test: with 40 items and 8 rows attached, it holds once the first
                // visible position reaches 40 - 8 - visibleThreshold.
                if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                    // isPageLoading blocks overlapping requests. The observer calls
                    // setLoading(true) while a load runs and setLoading(false) once results or an
                    // error arrive.
                    if (!isPageLoading && viewModel!!.getTotalResults() > 0 && songs.isEmpty() == false) {
                        // More is requested only while fewer songs are held than the reported
                        // total and a non-empty next page token exists.
                        if (songs.size < viewModel!!.getTotalResults() && viewModel!!.getNextPageToken() != null && viewModel!!.getNextPageToken() != "") {
                            viewModel!!.loadSongs(LoadState.LOADING_MORE, keySearch)
                        }
                    }
                }
                // Scrolling up shows the bottom panel unless the list is near its end. Scrolling
                // down always hides it, and dy of zero leaves it unchanged.
                if (dy < 0) {
                    // Dang len
                    // true là cuộn tới dưới cùng
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                        //Xử lý mỗi khi scroll tới đáy
                        mainActivity!!.hideBottomPanel()
                    } else mainActivity!!.showBottomPanel()
                } else if (dy > 0) {
                    mainActivity!!.hideBottomPanel()
                }
            }
        })
        binding!!.recyclerview.setAdapter(adapter)
        binding!!.recyclerview.setLayoutManager(layoutManager)
        binding!!.topLoader.setOnclick(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Tapping the status view (the empty state) reloads.
                if (keySearch.length != 0) {
                    viewModel!!.loadSongs(LoadState.LOADING, keySearch)
                }
            }
        })

        binding!!.swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                try {
                    // The loader and spinner are dropped at once; the REFRESH state keeps the old
                    // rows until SUCCESS replaces them. Any exception falls back to the empty
                    // view.
                    hideLoading()
                    binding!!.swipeContainer.setRefreshing(false)
                    if (keySearch.length != 0) {
                        viewModel!!.loadSongs(LoadState.REFRESH, keySearch)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showEmpty()
                }
            }
        })
        binding!!.swipeContainer.setEnabled(true)
        binding!!.swipeContainer.setRefreshing(false)
        val keySearch = if (navArgs.KeySearch != null && navArgs.KeySearch.length != 0) navArgs.KeySearch else getString(
            R.string.app_name
        )
        // The first load uses LOADING, whose state hides the footer and shows the full loader.
        viewModel!!.loadSongs(LoadState.LOADING, keySearch)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = LiveSearchViewModel.ViewModelFactory(requireActivity().application as App)
        viewModel = ViewModelProvider(this, viewModelFactory).get(LiveSearchViewModel::class.java)
        viewModel!!.getSongListState().observe(this, object : Observer<SongListState> {
            override fun onChanged(liveSearchState: SongListState?) {
                when {
                    liveSearchState!!.status === LoadState.LOADING -> {
                        setLoading(true)
                        // myLayoutRootView is made visible only for LOADING_MORE and hidden in
                        // every other state.
                        binding!!.myLayoutRootView.visibility = View.GONE
                        showLoading()
                        binding!!.swipeContainer.setRefreshing(false)
                    }
                    liveSearchState.status === LoadState.REFRESH -> {
                        setLoading(true)
                        binding!!.myLayoutRootView.visibility = View.GONE
                        hideLoading()
                    }
                    liveSearchState.status === LoadState.LOADING_MORE -> {
                        setLoading(true)
                        hideLoading()
                        binding!!.swipeContainer.setRefreshing(false)
                        binding!!.myLayoutRootView.visibility = View.VISIBLE
                    }
                    liveSearchState.status === LoadState.SUCCESS -> {
                        binding!!.myLayoutRootView.visibility = View.GONE
                        hideLoading()
                        binding!!.swipeContainer.setRefreshing(false)
                        // Sections, songs and pageStarts are cleared together, so page starts
                        // restart at zero for the new result.
                        adapter!!.removeAllSections()
                        songs.clear()
                        pageStarts.clear()
                        if (liveSearchState.songs != null && liveSearchState.songs.size > 0) {
                            songs.addAll(liveSearchState.songs)
                            createAdapter(liveSearchState.songs)
                        } else {
                            // The notify makes the removed sections disappear before the empty
                            // state is shown.
                            adapter!!.notifyDataSetChanged()
                            showEmpty()
                        }
                        setLoading(false)
                    }
                    liveSearchState.status === LoadState.SUCCESS_MORE -> {
                        binding!!.myLayoutRootView.visibility = View.GONE
                        hideLoading()

                        // An empty extra page adds no section and leaves the songs already shown
                        // untouched.
                        if (liveSearchState.songs != null && liveSearchState.songs.size > 0) {
                            songs.addAll(liveSearchState.songs)
                            createAdapter(liveSearchState.songs)
                        }
                        setLoading(false)
                    }
                    liveSearchState.status === LoadState.ERROR -> {
                        binding!!.myLayoutRootView.visibility = View.GONE
                        binding!!.swipeContainer.setRefreshing(false)
                        // Songs already loaded stay on screen after a failure; only an empty list
                        // shows the empty state.
                        if (songs.size == 0) showEmpty() else hideLoading()
                        setLoading(false)
                    }
                }
            }
        })
    }
}
