/*
 * Creates MediaPlayerViewModel instances for ViewModelProvider, passing in the App instance.
 */
package com.mirerel.freeofflinemusic.ui.screen.mediaplayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirerel.freeofflinemusic.data.helper.App

class MediaPlayerViewModelFactory(private val application: App) :ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A request for any class that MediaPlayerViewModel cannot be assigned to throws
            // rather than returning a wrong type.
            if (modelClass.isAssignableFrom(MediaPlayerViewModel::class.java)) {
                return MediaPlayerViewModel(application) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
    }
}
