/*
 * Holds the queue screen's state: the queue song list and the outcome of the latest row deletion,
 * both as LiveData that the activity observes. Loading and deleting run as coroutines in
 * viewModelScope against the base model's repository and post their results with setValue on the
 * main thread. A deletion first reports LOADING, then a success carrying the row position the
 * caller passed.
 */
package com.mirerel.freeofflinemusic.ui.screen.queue

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.transfer.DataEmptyResponse
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.ui.screen.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class QueueViewModel(application: App) : BaseViewModel(application) {

    private val queueSongs = MutableLiveData<List<Song>>()
    private val deleteResult = MutableLiveData<DataResponse<Int>>()

    init {
        // Starts empty, so a first observer sees no pending deletion.
        deleteResult.setValue(DataEmptyResponse())
    }

    fun getAllQueues(){
        viewModelScope.launch {
            val list = repository.getAllQueues()
            // Null entries are dropped, and a null list from the repository is posted as null,
            // which the activity's songs?.let skips.
            getQueueSongs().setValue(list?.filterNotNull())
        }
    }

    fun getDeleteResult(): MutableLiveData<DataResponse<Int>> {
        return deleteResult
    }

    /**
     * position is not checked here; it is handed back in the success response so the view can
     * remove that row.
     */
    fun deleteQueueByItemId(itemId: String, position: Int){
        viewModelScope.launch {
            getDeleteResult().setValue(DataLoading(SyncState.LOADING))
            repository.deleteQueueByItemId(itemId)
            getDeleteResult().setValue(DataSuccessResponse(position))
        }
    }

    fun getQueueSongs(): MutableLiveData<List<Song>> {
        return queueSongs
    }

    class QueueViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        /**
         * Only QueueViewModel or a supertype of it can be built; any other class throws
         * IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(QueueViewModel::class.java)) {
                return QueueViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
