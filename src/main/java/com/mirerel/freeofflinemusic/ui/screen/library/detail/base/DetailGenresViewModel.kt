/*
 * Loads the songs of one genre by its id and publishes them through LiveData, first as a loading
 * state, then as the repository result. The nested factory builds it with the app.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import kotlinx.coroutines.launch

class DetailGenresViewModel(app: App) : BaseViewModel(app) {

    val songs = MutableLiveData<DataResponse<List<Song>>>()
    /**
     * For example, loadSongs(3) sets songs to loading, waits for loadDetailGenres(3), then
     * replaces that value with the wrapped list; calling again restarts the sequence in a new
     * coroutine.
     */
    fun loadSongs(id: Long) {
        viewModelScope.launch {
            songs.value = DataLoading(SyncState.LOADING)
            val dataResponse = repository.loadDetailGenres(id)
            songs.value = DataSuccessResponse(dataResponse)
        }
    }


    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DetailGenresViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DetailGenresViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
