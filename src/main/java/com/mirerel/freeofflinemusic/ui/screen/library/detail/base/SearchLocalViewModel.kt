/*
 * Runs a library search by name and publishes the outcome through LiveData, first as a loading
 * state, then as the repository's search result. The factory lets a ViewModelProvider build it
 * with the app.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.loadstate.SearchResult
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import kotlinx.coroutines.launch

class SearchLocalViewModel(app: App) : BaseViewModel(app) {

    val results = MutableLiveData<DataResponse<SearchResult>>()
    /**
     * The name may be null and is passed as is to repository.search; each call starts a new
     * coroutine, so rapid calls may finish out of order and the last to finish sets results.
     */
    fun startSearch(name:String?) {
        viewModelScope.launch {
            results.value = DataLoading(SyncState.LOADING)
            val result = repository.search(name)
            results.value = DataSuccessResponse(result)
        }
    }


    class Factory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(SearchLocalViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return SearchLocalViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
