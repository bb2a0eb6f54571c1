/*
 * Loads the audio header of a song file for the details dialog and publishes the result through
 * songInfo. Each call to loadSongInfo launches a coroutine in viewModelScope. That coroutine first
 * posts a LOADING response and then a success response holding the header, which may be null. The
 * nested factory is needed because the constructor takes the App, which the default provider
 * cannot supply.
 */
package com.mirerel.freeofflinemusic.ui.dialog.songdetail

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.repository.AudioRepository
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import kotlinx.coroutines.launch
import org.jaudiotagger.audio.AudioHeader
import java.io.File

class SongDetailViewModel(private val app: App) :
    AndroidViewModel(app) {
    val audioRepository: AudioRepository = AudioRepository(app)
    val songInfo: MutableLiveData<DataResponse<AudioHeader>> = MutableLiveData()

    fun loadSongInfo(file: File) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so value can be set directly here instead of
            // through postValue.
            songInfo.value = DataLoading(SyncState.LOADING)
            val data =
                audioRepository.readAudioHeader(file)
            // The result is wrapped as a success response even when it is null. The dialog treats
            // that case as "no header" and shows the song's stored duration.
            songInfo.value = DataSuccessResponse(data)
        }
    }

    class ViewModelFactory(private val app: App) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory accepts SongDetailViewModel or any of its supertypes. Any other class
            // reaches the exception below.
            if (modelClass.isAssignableFrom(
                    SongDetailViewModel::class.java
                )
            ) {
                @Suppress("UNCHECKED_CAST")
                return SongDetailViewModel(app) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
