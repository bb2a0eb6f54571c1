/*
 * Loads all genres from LibraryRepository on the view model's coroutine scope and exposes each
 * stage through the genres LiveData. That stage is empty at first, then loading with the caller's
 * SyncState, then success holding the list. The nested factory builds it with the App instance.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.browse.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Genre
import com.mirerel.freeofflinemusic.repository.LibraryRepository
import com.mirerel.freeofflinemusic.transfer.DataEmptyResponse
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import kotlinx.coroutines.launch

class GenresViewModel(application: App) : AndroidViewModel(application) {

    val genres: MutableLiveData<DataResponse<List<Genre>>> = MutableLiveData()

    private val repository = LibraryRepository(application)

    init {
        // Observers see an empty response until the first loadGenres call.
        genres.value = DataEmptyResponse()
    }

    fun loadGenres(loadDataStatus: SyncState) {
        viewModelScope.launch {
            genres.value = DataLoading(loadDataStatus)
            val loadedGenres = repository.loadAllGenres()
            // A null result from the repository fails this !! with a NullPointerException, so no
            // success value is posted.
            genres.value = DataSuccessResponse(loadedGenres!!)
        }
    }

    class GenresViewModelFactory(private val application: App) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only GenresViewModel or its supertypes can be requested; any other class reaches the
            // exception below.
            if (modelClass.isAssignableFrom(GenresViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return GenresViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
