/*
 * Loads online search results page by page and publishes each load's progress and outcome through
 * one LiveData. loadSongs sets the requested state at once, then runs the request in
 * viewModelScope. The response's total and next-page token are kept, so a later LOADING_MORE call
 * continues from the last page that loaded. The nested factory lets a ViewModelProvider build the
 * model with the App instance.
 */
package com.mirerel.freeofflinemusic.ui.screen.online.live.search.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.loadstate.LoadState
import com.mirerel.freeofflinemusic.loadstate.SongListState
import kotlinx.coroutines.launch

/**
 * Online song search for LiveSearchFragment. LOADING and REFRESH load the first page, LOADING_MORE the
 * page of [getNextPageToken]; each posts its state at once, then SUCCESS / SUCCESS_MORE with the page's
 * songs, or ERROR.
 */
class LiveSearchViewModel(private val app: App) : ViewModel() {
    private val songListState = MutableLiveData<SongListState>()
    private var totalResults = 0
    private var nextPageToken: String? = null

    fun getSongListState(): LiveData<SongListState> = songListState

    fun getTotalResults(): Int = totalResults

    fun getNextPageToken(): String? = nextPageToken

    fun loadSongs(state: LoadState, keyword: String) {
        val more = state == LoadState.LOADING_MORE
        // Assigned through value rather than postValue, so loadSongs must be called on the main
        // thread; observers see the loading state before the request starts.
        songListState.value = SongListState.withStatus(state)
        viewModelScope.launch {
            try {
                // A first or refreshed page sends null and so starts from the beginning; a
                // more-load sends the token of the last page that loaded.
                val response = LiveSearchService.getInstance(app).search(keyword, if (more) nextPageToken else null)
                totalResults = response.totalResults
                nextPageToken = response.nextPageToken
                songListState.value = SongListState.create(
                    if (more) LoadState.SUCCESS_MORE else LoadState.SUCCESS, response.songs ?: emptyList(), 1, 1
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure leaves totalResults and nextPageToken as they were, so a retried
                // LOADING_MORE asks for the same page again.
                songListState.value = SongListState.error()
            }
        }
    }

    class ViewModelFactory(private val app: App) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LiveSearchViewModel(app) as T
    }
}
