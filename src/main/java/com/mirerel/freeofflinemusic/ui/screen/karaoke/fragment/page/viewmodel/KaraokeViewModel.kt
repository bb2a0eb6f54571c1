/*
 * Asks a KaraokeRepository to split MIDI data for a given id and publishes the resulting
 * LibraryItem list on a LiveData from viewModelScope. Factory creates the view model with the App
 * instance.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.page.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.lyrics.LibraryItem
import com.mirerel.freeofflinemusic.data.repository.KaraokeRepository
import kotlinx.coroutines.launch

class KaraokeViewModel(private val app: App) : AndroidViewModel(app) {

    private val repository: KaraokeRepository = KaraokeRepository(app)
    private val midisLiveData: MutableLiveData<List<LibraryItem>> = MutableLiveData()

    fun getMidis(): MutableLiveData<List<LibraryItem>> {
        return midisLiveData
    }

    fun splitMidis(id: Int) {
        viewModelScope.launch {
            // Each call launches its own coroutine, so with overlapping calls the LiveData ends
            // with whichever result finishes last.
            val midis = repository.splitMidis(id)
            getMidis().value = midis
        }
    }

    class Factory(private val application: App) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(KaraokeViewModel::class.java)) {
                // The cast holds because the requested class was checked first; other classes are
                // rejected with an exception.
                return KaraokeViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
