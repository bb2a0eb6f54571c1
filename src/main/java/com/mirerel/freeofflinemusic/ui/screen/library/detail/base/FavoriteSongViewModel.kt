/*
 * Loads the songs of a playlist identified by an integer id and exposes them as LiveData, going
 * from a loading state to the repository result. A nested factory creates it with the app object.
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

class FavoriteSongViewModel(app: App) : BaseViewModel(app) {

    val songs = MutableLiveData<DataResponse<List<Song>>>()
    /**
     * The id is an Int, unlike the Long ids of the other detail loaders, and goes unchanged to
     * loadDetailPlaylist.
     */
    fun loadSongs(id: Int) {
        viewModelScope.launch {
            songs.value = DataLoading(SyncState.LOADING)
            val dataResponse = repository.loadDetailPlaylist(id)
            songs.value = DataSuccessResponse(dataResponse)
        }
    }


    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(FavoriteSongViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return FavoriteSongViewModel(application) as T
            }
            // Reached for any class this factory cannot produce, such as another detail ViewModel.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
