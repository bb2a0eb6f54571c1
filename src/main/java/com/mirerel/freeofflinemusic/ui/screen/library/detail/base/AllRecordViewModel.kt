/*
 * Exposes a list of recorded songs to the UI through LiveData, fetched from the shared library
 * repository on a coroutine tied to this ViewModel's lifecycle. A nested factory lets the
 * ViewModelProvider build it with the app object.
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

class AllRecordViewModel(app: App) : BaseViewModel(app) {

    val songs = MutableLiveData<DataResponse<List<Song>>>()
    /**
     * Each call launches a separate coroutine that first posts a loading state, then the
     * repository result; two overlapping calls each write, so the one finishing last sets the
     * final value.
     */
    fun loadAllRecorded(recorded: String) {
        viewModelScope.launch {
            songs.value = DataLoading(SyncState.LOADING)
            val dataResponse = repository.loadAllRecord(recorded)
            songs.value = DataSuccessResponse(dataResponse)
        }
    }


    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(AllRecordViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AllRecordViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
