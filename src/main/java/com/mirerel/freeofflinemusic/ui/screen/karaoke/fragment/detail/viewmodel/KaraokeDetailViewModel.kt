/*
 * Loads the karaoke songs for one category in a coroutine and publishes them to observers as a
 * success response. The nested factory builds this view model from the App instance so the
 * repository can be created with it.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.detail.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.lyrics.KaraokeSong
import com.mirerel.freeofflinemusic.data.repository.KaraokeRepository
import com.mirerel.freeofflinemusic.transfer.DataResponse
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import kotlinx.coroutines.launch

class KaraokeDetailViewModel(private val app: App) : AndroidViewModel(app) {
    val repository = KaraokeRepository(app)
    /**
     * Only this class can replace the LiveData object. Observers only ever receive a
     * DataSuccessResponse wrapping the list, because no loading or error state is posted here.
     */
    var result: MutableLiveData<DataResponse<List<KaraokeSong>>> = MutableLiveData()
        private set

    fun loadDetailCategory(position: Int?, url : String?) {
        viewModelScope.launch {
            // Both arguments are required: a null position or url throws NullPointerException
            // inside the coroutine, and no result is posted. The launch is tied to viewModelScope,
            // so it is cancelled when the view model is cleared.
            val list = repository.loadCategory(position!!, url!!)
            result.value = DataSuccessResponse(list)
        }
    }
    class DetailViewModelFactory(private val application: App) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts KaraokeDetailViewModel or any of its supertypes; any other
            // requested class reaches the throw below.
            if (modelClass.isAssignableFrom(KaraokeDetailViewModel::class.java)) {
                return KaraokeDetailViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
