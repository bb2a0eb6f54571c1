/*
 * Backs the sing screen: it loads the song into detailLiveData once, saves a recording while
 * reporting progress through downloadState, and updates the song's like state. All repository work
 * runs in viewModelScope, so it stops when the model is cleared.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong
import com.mirerel.freeofflinemusic.data.model.lyrics.LyricsData
import com.mirerel.freeofflinemusic.data.repository.KaraokeRepository
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.transfer.DownloadState
import kotlinx.coroutines.launch
import java.io.File

/** The song of the sing screen, its like state and the saving of its recording. */
class KaraokeSingViewModel(app: App) : AndroidViewModel(app) {
    private val repository = KaraokeRepository(app)
    private val detail = MutableLiveData<DataResponse<LyricsData>>()
    private val download = MutableLiveData<DownloadState>()

    val detailLiveData: LiveData<DataResponse<LyricsData>> get() = detail
    val downloadState: LiveData<DownloadState> get() = download

    /** Loads once: after a configuration change the screen gets the loaded song again from [detailLiveData]. */
    fun loadDetail(songId: Long) {
        // A non-null value means a load already delivered a result. A null repository result
        // leaves this empty, so a later call tries again.
        if (detail.value != null) return
        viewModelScope.launch {
            repository.loadDetail(songId)?.let { detail.value = DataSuccessResponse(it) }
        }
    }

    /** Saves the finished recording [file] (already in the records folder); posts START, then SUCCESS or ERROR. */
    fun saveAudio(file: File, name: String, positionMs: Int) {
        // START is set synchronously before the coroutine launches, so observers always see it
        // before the outcome.
        download.value = DownloadState.START
        viewModelScope.launch {
            // The boolean from saveRecord picks SUCCESS or ERROR. It is set on the main thread,
            // where viewModelScope runs.
            download.value = if (repository.saveRecord(file)) DownloadState.SUCCESS else DownloadState.ERROR
        }
    }

    fun updateLike(midi: KaraokeSong) {
        // Nothing is posted back: no LiveData reports the outcome of the like update.
        viewModelScope.launch { repository.updateLike(midi) }
    }

    class Factory(private val app: App) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this model class is accepted; any other class throws.
            if (modelClass.isAssignableFrom(KaraokeSingViewModel::class.java)) {
                return KaraokeSingViewModel(app) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
