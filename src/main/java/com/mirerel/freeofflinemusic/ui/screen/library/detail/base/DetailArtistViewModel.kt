/*
 * Fetches one artist's details by id through the shared repository and exposes them as LiveData,
 * setting a loading state before the result arrives. A factory supplies the app instance when the
 * provider creates it.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Artist
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import kotlinx.coroutines.launch

class DetailArtistViewModel(app: App) : BaseViewModel(app) {

    val artist = MutableLiveData<DataResponse<Artist>>()
    fun loadDetailArtist(artistId: Long) {
        viewModelScope.launch {
            // Set on the main thread that viewModelScope runs on, so observers see this loading
            // value before the repository call starts; the coroutine is cancelled when the
            // ViewModel is cleared.
            artist.value = DataLoading(SyncState.LOADING)
            val dataResponse = repository.loadDetailArtist(artistId)
            artist.value = DataSuccessResponse(dataResponse)
        }
    }


    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DetailArtistViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DetailArtistViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
