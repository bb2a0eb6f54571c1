/*
 * Shows the playback queue as a list whose rows can be tapped to skip to that track, with touch
 * gestures handled by the adapter's ItemTouchHelper. onCreate sets up the binding and the
 * QueueViewModel, registers observers, and then builds the RecyclerView, which triggers loading
 * the queue. Each observed song list is copied into the queueList that the adapter shares, and a
 * deletion result removes the matching row. Playback state changes toggle a buffering flag on the
 * binding.
 */
package com.mirerel.freeofflinemusic.ui.screen.queue

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.transfer.DataEmptyResponse
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.databinding.ActivityQueueBinding
import com.mirerel.freeofflinemusic.ui.screen.miniplayer.BaseActivity
import com.mirerel.freeofflinemusic.ui.screen.queue.adapter.QueueAdapter
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section

class QueueActivity : BaseActivity() {

    /**
     * Set in onCreate and read with !! elsewhere, so nothing may touch it before onCreate.
     */
    var binding: ActivityQueueBinding? = null
        private set

    private var adapter: QueueAdapter? = null

    /**
     * Created in setupRecyclerView and shared by reference with QueueAdapter, so the observer
     * changes it in place and notifies instead of replacing it.
     */
    private lateinit var queueList: MutableList<Song>

    /**
     * Casts the base class's model on each access, which is valid only after onCreate has called
     * setBaseViewModel.
     */
    val viewModel: QueueViewModel
        get() = getBaseViewModel() as QueueViewModel

    /**
     * Redraws every queue row after the base class's own refresh; the adapter must already exist.
     */
    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter!!.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {

        binding!!.recyclerview.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(this)
        binding!!.recyclerview.layoutManager = layoutManager
        binding!!.recyclerview.itemAnimator = DefaultItemAnimator()

        val itemDecoration = DividerItemDecoration(binding!!.recyclerview.context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider)!!)
        binding!!.recyclerview.addItemDecoration(itemDecoration)
        queueList = ArrayList()

        adapter = QueueAdapter(this, queueList, object : ItemClickListener {
            // Only taps reported with the row's rootLayout id skip playback to that position and
            // redraw all rows; other view ids are ignored.
            override fun onItemClick(view: View?, item: Section?, position: Int) {
                if (view!!.id == R.id.rootLayout) {
                    skipToQueueItem(position)
                    adapter!!.notifyDataSetChanged()
                }
            }
        })

        binding!!.recyclerview.adapter = adapter
        // getItemTouchHelper must not return null, or the !! throws.
        adapter!!.getItemTouchHelper()!!.attachToRecyclerView(binding!!.recyclerview)

        // Queues are requested only after the adapter is attached, so the queueSongs observer always
        // finds it.
        viewModel.getAllQueues()

    }

    /**
     * Runs in onCreate before setupRecyclerView. LiveData delivers values only once the activity
     * is started, after onCreate returns, so adapter and queueList exist by the first
     * callback.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getDeleteResult().observe(this, object : Observer<DataResponse<Int>> {
            override fun onChanged(response: DataResponse<Int>?) {
                response?.let {
                    when (response.getState()) {
                        SyncState.LOADING -> {
                        }
                        SyncState.SUCCESS -> {
                            // The data is the row position given to deleteQueueByItemId, so
                            // removeItem drops that row without reloading the whole list.
                            val position = (response as DataSuccessResponse<Int>).getData()
                            adapter!!.removeItem(position)
                            // Handled once: a recreated screen must not remove a row again.
                            viewModel.getDeleteResult().value = DataEmptyResponse()
                        }
                        else -> {
                        }
                    }
                }
            }
        })

        viewModel.getQueueSongs().observe(this, object : Observer<List<Song>> {
            override fun onChanged(songs: List<Song>?) {
                songs?.let {
                    // Clearing before refilling means an empty list leaves no rows and shows the
                    // empty state, while a three-song list shows exactly those three.
                    queueList.clear()
                    if (songs != null && songs.size > 0) {
                        queueList.addAll(songs)
                        binding!!.setIsEmpty(false)
                    } else {
                        binding!!.setIsEmpty(true)
                    }

                    adapter!!.notifyDataSetChanged()
                }
            }
        })

    }

    override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat) {
        // The buffering flag is true only while the state equals STATE_BUFFERING.
        binding!!.setIsBuffering(playbackState.state == PlaybackStateCompat.STATE_BUFFERING)
    }

    override fun onConnected() {
        // nothing to do
    }

    override fun onMetadataChanged(mediaMetadata: MediaMetadataCompat) {
        // nothing to do
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityQueueBinding>(this, R.layout.activity_queue)
        setSupportActionBar(binding!!.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // The factory hands the model the App instance, and ViewModelProvider keeps one
        // QueueViewModel per activity scope, so its LiveData survives recreation.
        val viewModelFactory = QueueViewModel.QueueViewModelFactory(baseApplication as App)
        setBaseViewModel(ViewModelProvider(this, viewModelFactory).get(QueueViewModel::class.java))

        // Order matters: observers are registered first, then setupRecyclerView creates the
        // adapter and queueList and starts the load.
        observeViewModel()
        setupRecyclerView()
        setTitle(R.string.my_queue)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding's references after the base class's teardown.
        binding!!.unbind()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up button acts like back.
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
