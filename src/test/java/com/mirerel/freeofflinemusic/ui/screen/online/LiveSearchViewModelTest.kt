package com.mirerel.freeofflinemusic.ui.screen.online

import android.net.Uri
import android.os.Looper
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.loadstate.LoadState
import com.mirerel.freeofflinemusic.loadstate.SongListState
import com.mirerel.freeofflinemusic.ui.screen.online.live.search.detail.LiveSearchViewModel
import com.sing.karaoke.offline.free.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.TrendServer

/** J25: the trend tab's search pages through the stand-in server, and reports ERROR when it is down. */
@RunWith(RobolectricTestRunner::class)
class LiveSearchViewModelTest {
    @Test
    fun pagesThroughTheStandInServer() {
        val app = RuntimeEnvironment.getApplication() as App
        val server = TrendServer.start(Uri.parse(app.getString(R.string.trend_server_url)).port)
        val states = ArrayList<SongListState>()
        val viewModel = LiveSearchViewModel(app)
        viewModel.getSongListState().observeForever { states.add(it) }
        try {
            viewModel.loadSongs(LoadState.LOADING, app.getString(R.string.app_name))
            await(states, LoadState.SUCCESS)
            assertEquals(LoadState.LOADING, states[0].status)
            assertEquals(8, states.last().songs.size)
            assertEquals(20, viewModel.getTotalResults())
            assertEquals("8", viewModel.getNextPageToken())

            viewModel.loadSongs(LoadState.LOADING_MORE, app.getString(R.string.app_name))
            await(states, LoadState.SUCCESS_MORE)
            val song = states.last().songs[0]
            assertEquals("Night Drive", song.title)
            assertEquals("/audio/t9.wav", Uri.parse(song.data).path)
        } finally {
            server.stop()
        }
        viewModel.loadSongs(LoadState.REFRESH, "")
        await(states, LoadState.ERROR)
    }

    private fun await(states: List<SongListState>, status: LoadState) {
        val end = System.currentTimeMillis() + 10_000
        while (states.last().status != status && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(status, states.last().status)
    }
}
