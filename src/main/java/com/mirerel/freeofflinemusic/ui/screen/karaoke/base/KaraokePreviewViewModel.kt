/*
 * Holds the preview screen's song. loadDetail asks the repository inside viewModelScope and
 * publishes a success response through the read-only detailLiveData. The Factory builds the model
 * with the App it needs.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.lyrics.LyricsData
import com.mirerel.freeofflinemusic.data.repository.KaraokeRepository
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.DataResponse
import kotlinx.coroutines.launch

/** The song shown by the preview screen. */
class KaraokePreviewViewModel(app: App) : AndroidViewModel(app) {
    private val repository = KaraokeRepository(app)
    private val detail = MutableLiveData<DataResponse<LyricsData>>()

    fun detailLiveData(): LiveData<DataResponse<LyricsData>> = detail

    /**
     * Unlike the sing model, this loads again on every call. A null repository result leaves the
     * previous value in place, so observers receive nothing new.
     */
    fun loadDetail(songId: Long) {
        viewModelScope.launch {
            repository.loadDetail(songId)?.let { detail.value = DataSuccessResponse(it) }
        }
    }

    class Factory(private val app: App) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other class is refused, so this factory builds only this model.
            if (modelClass.isAssignableFrom(KaraokePreviewViewModel::class.java)) {
                return KaraokePreviewViewModel(app) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
