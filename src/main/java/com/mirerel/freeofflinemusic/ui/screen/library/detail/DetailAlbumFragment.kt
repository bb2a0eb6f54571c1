/*
 * Shows an album's songs as a sectioned list with a header, plus a toolbar menu of queue actions.
 * onCreate binds a DetailAlbumViewModel and observes its album LiveData, while initView and
 * onStart each request a load using the album and artist ids from the navigation arguments. Each
 * successful result replaces the contents of the shared songs list and rebuilds the adapter's one
 * section, which reads that same list. Menu actions and row clicks then pass those songs to
 * mainActivity.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.sing.karaoke.offline.free.R
import com.mirerel.freeofflinemusic.data.model.Album
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.detail.AlbumDetailAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.BaseDetailFragment
import com.mirerel.freeofflinemusic.ui.screen.library.detail.base.DetailAlbumViewModel

class DetailAlbumFragment : BaseDetailFragment() {

    val navArgs by navArgs<DetailAlbumFragmentArgs>()
    /**
     * One list instance is shared by the menu actions, the click listener and AlbumDetailAdapter,
     * so it is cleared and refilled in place rather than reassigned.
     */
    val songs: MutableList<Song> = mutableListOf()
    private var album: Album? = null

    /**
     * Reading this before onCreate assigns viewModel fails the cast.
     */
    private val albumViewModel get() = viewModel as DetailAlbumViewModel

    override fun initView() {
        albumViewModel.loadDetailAlbum(navArgs.albumId, navArgs.artistId)
    }

    /**
     * Loads again on each start, so returning to the screen reloads the album; each result
     * rebuilds the list through the observer.
     */
    override fun onStart() {
        super.onStart()
        albumViewModel.loadDetailAlbum(navArgs.albumId, navArgs.artistId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before albumViewModel is read, since that getter casts the base
        // viewModel to DetailAlbumViewModel.
        viewModel =
            ViewModelProvider(this, DetailAlbumViewModel.Factory(app!!)).get(DetailAlbumViewModel::class.java)
        albumViewModel.album.observe(
            this, {
                // Null results and any status other than SUCCESS are ignored, so the list keeps
                // showing whatever it showed before.
                if (it != null && it.status == SyncState.SUCCESS) {
                    // Both the list and the sections are cleared first so repeated loads do not
                    // stack duplicate sections or songs.
                    songs.clear()
                    adapter!!.removeAllSections()
                    val album = (it as DataSuccessResponse).data
                    // For an empty album, this.album is not updated, so album-based menu actions
                    // still act on any previously loaded album.
                    if (!album.songs.isNullOrEmpty()) {
                        this.album = album
                        songs.addAll(album.songs)
                        showHeader(album)
                        setToolbarTitle(album.title)
                        binding!!.isEmpty = false
                    } else
                        binding!!.isEmpty = true
                    // This runs on both branches, so the cleared, empty adapter is redrawn too.
                    adapter!!.notifyDataSetChanged()
                }
            }
        )
    }

    /////////////////////////////////////////
    //OVERRIDE
    /////////////////////////////////////////

    override fun setupRecyclerView() {
        super.setupRecyclerView()
    }

    override fun setupNavigation() {
        super.setupNavigation()
        binding!!.toolbar.inflateMenu(R.menu.menu_album_detail)
        // Handled items return true; unknown ids return false so the event can be handled
        // elsewhere.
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
                R.id.action_go_to_artist -> {
                    if (album != null) {
                        mainActivity.goToArtist(requireView(), album!!.id)
                    }
                    true
                }
                R.id.action_tag_editor -> {
                    true
                }
                R.id.action_shuffle_album -> {
                    mainActivity.shuffle(songs)
                    true
                }

                R.id.action_delete_from_device -> {
                    // Does nothing until an album with songs has loaded.
                    album?.let { mainActivity.deleteAlbum(it) }
                    true
                }
                else -> false
            }
        }
    }

    /////////////////////////////////////////
    //DETAILS
    /////////////////////////////////////////

    private fun showHeader(album: Album) {
        // The header layout and the album go to the adapter together with the live songs list.
        val albumDetailAdapter =
            AlbumDetailAdapter(
                mainActivity,
                R.layout.item_song_album_detail_header,
                album,
                songs,
                object : ItemClickListener {
                    override fun onItemClick(view: View, item: io.github.luizgrp.sectionedrecyclerviewadapter.Section, position: Int) {
                        when (view.id) {
                            R.id.option_img -> mainActivity.showSongMenu(view, songs[position], 1)
                            R.id.rootLayout -> mainActivity.playSongs(position,songs)
                        }
                    }
                }
            )
        // This becomes the adapter's only section, because the observer removes all sections
        // before calling here.
        adapter!!.addSection(albumDetailAdapter)
    }

    /////////////////////////////////////////
    //CLEAR
    /////////////////////////////////////////

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
