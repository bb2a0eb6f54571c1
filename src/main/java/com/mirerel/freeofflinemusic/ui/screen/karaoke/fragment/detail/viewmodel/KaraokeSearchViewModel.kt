/*
 * Runs a karaoke library search in a coroutine and posts the resulting LibraryContent to observers
 * as a success response. The nested factory supplies the App instance that the repository is built
 * with.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.detail.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.lyrics.LibraryContent
import com.mirerel.freeofflinemusic.data.repository.KaraokeRepository
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import kotlinx.coroutines.launch

class KaraokeSearchViewModel(private val app: App) : AndroidViewModel(app) {
    val repository = KaraokeRepository(app)
    /**
     * Each call to searchAll posts one DataSuccessResponse here. No loading or failure state is
     * ever set, so observers only see finished results.
     */
    val result: MutableLiveData<DataResponse<LibraryContent>> = MutableLiveData()

    fun searchAll(text: String?) {
        viewModelScope.launch {
            // The text is handed over unchanged, including null. The coroutine lives in
            // viewModelScope, so a search still running when the view model is cleared is
            // cancelled.
            val libraryContent = repository.searchAll(text)
            result.value = DataSuccessResponse(libraryContent)
        }
    }
    class SearchViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This matches KaraokeSearchViewModel or its supertypes; any other class falls through
            // to the exception.
            if (modelClass.isAssignableFrom(KaraokeSearchViewModel::class.java)) {
                return KaraokeSearchViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
