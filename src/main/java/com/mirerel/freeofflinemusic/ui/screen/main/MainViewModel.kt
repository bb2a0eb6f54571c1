/*
 * Loads the songs behind a uri into intentSongs as a series of response states (empty, then
 * loading, then success or error), and its nested factory lets ViewModelProvider build it with the
 * App instance.
 */
package com.mirerel.freeofflinemusic.ui.screen.main

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.core.transfer.DataErrorResponse
import com.mirerel.freeofflinemusic.transfer.DataEmptyResponse
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class MainViewModel(application: App) : BaseViewModel(application) {

    /**
     * Holds the latest state of the uri load, so observers can tell whether nothing was requested,
     * a load is running, songs were found or the load failed.
     */
    val intentSongs : MutableLiveData<DataResponse<List<Song>>> = MutableLiveData()

    init {
        // Starting with an empty response means observers get a defined state before
        // loadSongFromIntent is ever called.
        intentSongs.value = DataEmptyResponse()
    }

    fun loadSongFromIntent(uri: Uri) {
        viewModelScope.launch {
            intentSongs.value =  DataLoading(SyncState.LOADING)
            // LOADING is posted first; a uri that gives no songs (null or an exception) posts ERROR.
            val uriSongs : List<Song>? = try { repository.getSongsFromUri(uri) } catch (e: Exception) { null }
            intentSongs.value = if (uriSongs != null) DataSuccessResponse(uriSongs) else DataErrorResponse(null)
        }
    }
    class ViewModelFactory(private val app: App) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any class that MainViewModel can be assigned to gets a MainViewModel, which is why
            // the unchecked cast works; any other class throws.
            if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
                return MainViewModel(app) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
