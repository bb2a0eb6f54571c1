/*
 * Looks up a queued song by item id, stores it as a favourite and posts the outcome to the
 * inherited songs LiveData, which MusicPlayerActivity observes to set its like button.
 */
package com.mirerel.freeofflinemusic.ui.screen.mediaplayer

import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.core.transfer.DataErrorResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.ui.screen.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class MediaPlayerViewModel(application: App) : BaseViewModel(application) {

    fun addToFavourite(itemId: String) {
        viewModelScope.launch {
            val song = repository.getQueueByItemId(itemId)
            // When no queue entry matches, an error response is posted and addFavourite is
            // skipped.
            if (song == null) {
                songs.value = DataErrorResponse(null)
                return@launch
            }
            repository.addFavourite(song)
            songs.value = DataSuccessResponse(song)
        }
    }
}
