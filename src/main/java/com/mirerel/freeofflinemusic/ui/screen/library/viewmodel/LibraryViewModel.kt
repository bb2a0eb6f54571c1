/*
 * Holds the library screen's song list as LiveData and refreshes it from the local repository in a
 * coroutine. The status starts as an empty response at construction. Each load then sets a loading
 * response that carries the caller's sync state, followed by a success response holding the
 * repository's tracks. The nested factory builds this ViewModel with the App instance.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.repository.LibraryRepository
import com.mirerel.freeofflinemusic.transfer.DataEmptyResponse
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import kotlinx.coroutines.launch

class LibraryViewModel(application: App) : AndroidViewModel(application) {

    /**
     * The value is assigned directly rather than posted, so writes must happen on the main thread;
     * viewModelScope's default dispatcher satisfies this.
     */
    val songsStatus = MutableLiveData<DataResponse<List<Song>>>()

    private val repository: LibraryRepository = LibraryRepository(application)

    init {
        songsStatus.value = DataEmptyResponse()
    }

    /**
     * Each call emits loading and then success; overlapping calls each launch their own coroutine
     * and may interleave their updates.
     */
    fun loadAllTracks(loadDataStatus: SyncState) {
        viewModelScope.launch {
            songsStatus.value = DataLoading(loadDataStatus)
            val result = repository.getLocalTrack()
            songsStatus.value = DataSuccessResponse(result!!)
        }
    }

    class LibraryViewModelFactory(private val application: App) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom is true for LibraryViewModel or any supertype of it; any other
            // requested class throws.
            return if (modelClass.isAssignableFrom(LibraryViewModel::class.java)) {
                LibraryViewModel(application) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
