/*
 * Loads one album's details for the UI, keyed by album and artist ids, and publishes a loading
 * state followed by the repository result through LiveData. The nested factory builds it for a
 * ViewModelProvider.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Album
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import kotlinx.coroutines.launch

class DetailAlbumViewModel(app: App) : BaseViewModel(app) {

    val album = MutableLiveData<DataResponse<Album>>()
    fun loadDetailAlbum(albumId: Long, artistId: Long) {
        viewModelScope.launch {
            album.value = DataLoading(SyncState.LOADING)
            val dataResponse = repository.loadDetailAlbum(albumId, artistId)
            album.value = DataSuccessResponse(dataResponse)
        }
    }


    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The check proves T is this class or a supertype of it, so the unchecked cast that
            // follows cannot fail; any other class requested ends in an exception.
            if (modelClass.isAssignableFrom(DetailAlbumViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DetailAlbumViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
