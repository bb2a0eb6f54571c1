/*
 * Loads karaoke tracks from a KaraokeRepository inside viewModelScope and publishes them through
 * one LiveData. It first posts a LOADING state and then a success response that holds the list.
 * Factory builds the view model with the App instance, and the repository is created with the same
 * App.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.page.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong
import com.mirerel.freeofflinemusic.data.repository.KaraokeRepository
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import kotlinx.coroutines.launch

class KaraokeTrackViewModel(private val app: App) : AndroidViewModel(app) {

    private val repository: KaraokeRepository = KaraokeRepository(app)
    private val tracksLiveData: MutableLiveData<DataResponse<MutableList<KaraokeSong>>>

    init {
        tracksLiveData = MutableLiveData()
    }

    /**
     * Returns the same repository instance that loadTrack uses.
     */
    fun getRepository(): KaraokeRepository {
        return repository
    }

    fun loadTrack() {
        viewModelScope.launch {
            // Observers see LOADING before the repository is called; the list fragment ignores it
            // and waits for SUCCESS.
            tracksLiveData.value = DataLoading<MutableList<KaraokeSong>>(SyncState.LOADING)
            val tracks = repository.loadTracks()
            tracksLiveData.value = DataSuccessResponse(tracks)
        }
    }

    fun getTracks(): MutableLiveData<DataResponse<MutableList<KaraokeSong>>> {
        return tracksLiveData
    }

    class Factory(private val application: App) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(KaraokeTrackViewModel::class.java)) {
                // The unchecked cast holds because of the isAssignableFrom check; any other class
                // makes create throw.
                return KaraokeTrackViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
