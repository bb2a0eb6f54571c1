/*
 * Applies a saved song as the ringtone, alarm or notification sound for the after-save dialog and
 * reports progress through a LiveData of DownloadState. setRingtone first resolves the song's URI
 * through RingtoneRepository, then sets it for the chosen type and shows a success or error toast.
 * The state goes from IDLE to START and then to SUCCESS on every path, even when the URI is
 * missing or setting fails. The dialog therefore closes in each case.
 */
package com.mirerel.freeofflinemusic.ui.dialog.aftersave

import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.RingtoneType
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.repository.RingtoneRepository
import com.mirerel.freeofflinemusic.transfer.DownloadState
import com.sing.karaoke.offline.free.R
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch

class AfterSaveViewModel(
    val app: App
) : AndroidViewModel(app) {
    private val stateLiveData = MutableLiveData<DownloadState>()
    /**
     * Returns the same MutableLiveData instance, not a read-only view of it.
     */
    val state: MutableLiveData<DownloadState>
        get() = stateLiveData

    init {
        stateLiveData.setValue(DownloadState.IDLE)
    }

    val repository = RingtoneRepository(app)

    fun setRingtone(song: Song, ringToneType: RingtoneType) {
        // viewModelScope runs on the main thread, so setValue is allowed here; the job is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            state.setValue(DownloadState.START)
            val uri = repository.getRingtoneUri(song)
            if (uri != null) {
                val success = repository.setRingtone(uri, ringToneType)
                if (success) {
                    state.setValue(DownloadState.SUCCESS)
                    // Any type other than Ringtone or Alarm gets the notification message.
                    val resId = when (ringToneType) {
                        RingtoneType.Ringtone -> R.string.success_set_ringtone
                        RingtoneType.Alarm -> R.string.success_set_alarm
                        else -> R.string.success_set_notification
                    }
                    Toasty.success(app, resId, Toast.LENGTH_SHORT).show()
                } else {
                    showFailureMessage(ringToneType)
                    // Failure still posts SUCCESS, which the fragment takes as the signal to close
                    // itself and its activity.
                    state.setValue(DownloadState.SUCCESS)
                }
            } else {
                showFailureMessage(ringToneType)
                state.setValue(DownloadState.SUCCESS)
            }
        }
    }

    private fun showFailureMessage(ringToneType: RingtoneType) {
        val resId = when (ringToneType) {
            RingtoneType.Ringtone -> R.string.fail_set_ringtone
            RingtoneType.Alarm -> R.string.fail_set_alarm
            else -> R.string.fail_set_notification
        }
        Toasty.error(app, resId, Toast.LENGTH_SHORT).show()
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val app: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only AfterSaveViewModel or one of its supertypes can be built here; any other class
            // throws.
            if (modelClass.isAssignableFrom(AfterSaveViewModel::class.java)) {
                return AfterSaveViewModel(app) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
