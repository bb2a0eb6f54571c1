/*
 * Shared Android ViewModel that turns RingtoneRepository calls for the play queue, favourites,
 * lyrics and ringtones into LiveData state that screens observe. Each public method launches a
 * coroutine in viewModelScope, posts a loading or start state, waits for the repository call, then
 * posts a result. Queue-changing methods all report through queueCount, while songs, lyrics,
 * queueState and ringtoneStatus each carry one kind of result. Calls don't coordinate, so
 * overlapping calls on the same LiveData overwrite each other in the order they finish.
 */
package com.mirerel.freeofflinemusic.ui.screen.base.viewmodel

import android.view.View
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.repository.RingtoneRepository
import com.mirerel.freeofflinemusic.transfer.DataEmptyResponse
import com.mirerel.freeofflinemusic.core.transfer.DataErrorResponse
import com.mirerel.freeofflinemusic.transfer.DataLoading
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.transfer.DownloadState
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.RingtoneType
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.data.model.lyrics.Lyrics
import com.sing.karaoke.offline.free.R
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch

open class BaseViewModel(application: App) : AndroidViewModel(application) {
    val app: App = application
    val repository: RingtoneRepository = RingtoneRepository(application)
    val songs: MutableLiveData<DataResponse<Song>> = MutableLiveData()
    val lyrics: MutableLiveData<DataResponse<Lyrics>> = MutableLiveData()
    val queueState: MutableLiveData<SongMenuItem> = MutableLiveData()
    /**
     * The private setter only stops other classes from replacing the LiveData instance; they can
     * still set its value.
     */
    var ringtoneStatus: MutableLiveData<DownloadState> = MutableLiveData()
        private set
    var queueCount: MutableLiveData<DataResponse<Int>> = MutableLiveData()
        private set

    /**
     * Seeds every LiveData with an empty or idle value, so a new observer gets a defined state
     * instead of null.
     */
    init {
        lyrics.value = DataEmptyResponse()
        songs.value = DataEmptyResponse()
        ringtoneStatus.value = DownloadState.IDLE
        queueCount.value = DataEmptyResponse()
        queueState.value = SongMenuItem(null, null, SongMenuAction.Empty)
    }

    /**
     * Only Ringtone and Alarm have their own message; any other RingtoneType falls to the
     * notification message.
     */
    private fun showSetRingtoneError(ringtoneType: RingtoneType) {
        val message = when (ringtoneType) {
            RingtoneType.Ringtone -> R.string.fail_set_ringtone
            RingtoneType.Alarm -> R.string.fail_set_alarm
            else -> R.string.fail_set_notification
        }
        Toasty.error(app, message, Toast.LENGTH_SHORT).show()
    }

    fun add2Next(song: Song) {
        // viewModelScope runs on the main dispatcher, so setting LiveData.value directly here and
        // below is allowed.
        viewModelScope.launch {
            queueCount.value = DataLoading(SyncState.LOADING)
            repository.addToNext(song)
            // Success carries -1 instead of a queue position, unlike insertListAt and
            // updateQueues, which report the position they were given.
            queueCount.value = DataSuccessResponse(-1)
        }
    }

    fun addList2Next(songs: List<Song>) {
        viewModelScope.launch {
            queueCount.value = DataLoading(SyncState.LOADING)
            repository.addListToNext(songs)
            queueCount.value = DataSuccessResponse(-1)
        }
    }

    fun deleteFavouriteByItemId(itemId: String) {
        viewModelScope.launch {
            songs.value = DataLoading(SyncState.LOADING)
            repository.deleteFavouriteByItemId(itemId)
            // After a delete, songs ends in DataErrorResponse(null), the same state
            // getFavouriteByItemId posts when no favourite is found.
            songs.value = DataErrorResponse(null)
        }
    }

    fun getFavouriteByItemId(itemId: String) {
        viewModelScope.launch {
            songs.value = DataLoading(SyncState.LOADING)
            val song = repository.getFavoriteByItemId(itemId)
            if (song != null) {
                // The stored favourite is wrapped in a new Song before it is posted.
                songs.value = DataSuccessResponse(Song(song))
            } else {
                songs.value = DataErrorResponse(null)
            }
        }
    }

    fun getQueueByItemId(view: View?, itemId: String, queueAsType: SongMenuAction) {
        viewModelScope.launch {
            // A blank id shows a toast and returns before queueState changes, so observers keep
            // the previous item.
            if (itemId.isEmpty()) {
                Toasty.info(app, R.string.empty_queue, Toast.LENGTH_SHORT).show()
                return@launch
            }

            // Resets to Empty before the lookup, so a repeated request for the same item is posted
            // as a fresh value after the reset.
            queueState.value = SongMenuItem(null, null, SongMenuAction.Empty)
            val song = repository.getQueueByItemId(itemId)
            queueState.value = SongMenuItem(view, song, queueAsType)
        }
    }

    fun insertList2Queue(songs: List<Song>) {
        viewModelScope.launch {
            queueCount.value = DataLoading(SyncState.LOADING)
            repository.addSongListToQueue(songs)
            queueCount.value = DataSuccessResponse(-1)
        }
    }

    /** Inserts songs into the queue at position, keeping the others in order, and plays the first. */
    fun insertListAt(position: Int, songs: List<Song>) {
        viewModelScope.launch {
            queueCount.value = DataLoading(SyncState.LOADING)
            // A null stored queue is treated as an empty one.
            val queue = repository.getAllQueues() ?: mutableListOf()
            // position must lie in 0..queue.size or addAll throws, leaving queueCount at LOADING;
            // for example queue [a,b,c], position 1 and songs [x,y] give [a,x,y,b,c].
            queue.addAll(position, songs)
            repository.updateQueues(queue)
            queueCount.value = DataSuccessResponse(position)
        }
    }

    fun insertQueue(song: Song) {
        viewModelScope.launch {
            queueCount.value = DataLoading(SyncState.LOADING)
            repository.addToQueue(song)
            queueCount.value = DataSuccessResponse(-1)
        }
    }

    fun loadLyrics(song: Song) {
        viewModelScope.launch {
            lyrics.value = DataLoading(SyncState.LOADING)
            val result = repository.getLyrics(song)
            // The repository result is posted as success without a null check.
            lyrics.value = DataSuccessResponse(result)
        }
    }

    fun setRingtone(ringtone: Song, ringToneType: RingtoneType) {
        viewModelScope.launch {
            ringtoneStatus.value = DownloadState.START
            val ringtoneUri = repository.getRingtoneUri(ringtone)
            if (ringtoneUri == null) {
                showSetRingtoneError(ringToneType)
                // ringtoneStatus ends at SUCCESS on every path, failures included, so it marks
                // that the task has finished; the toast is what tells success from failure.
                ringtoneStatus.value = DownloadState.SUCCESS
                return@launch
            }

            val isSetRingtone = repository.setRingtone(ringtoneUri, ringToneType)
            if (isSetRingtone) {
                ringtoneStatus.value = DownloadState.SUCCESS
                val message = when (ringToneType) {
                    RingtoneType.Ringtone -> R.string.success_set_ringtone
                    RingtoneType.Alarm -> R.string.success_set_alarm
                    else -> R.string.success_set_notification
                }
                Toasty.success(app, message, Toast.LENGTH_SHORT).show()
            } else {
                showSetRingtoneError(ringToneType)
                ringtoneStatus.value = DownloadState.SUCCESS
            }
        }
    }

    /**
     * Replaces the whole stored queue with songList and echoes position back through queueCount
     * for observers.
     */
    fun updateQueues(songList: List<Song>, position: Int) {
        viewModelScope.launch {
            queueCount.value = DataLoading(SyncState.LOADING)
            repository.updateQueues(songList)
            queueCount.value = DataSuccessResponse(position)
        }
    }

}
