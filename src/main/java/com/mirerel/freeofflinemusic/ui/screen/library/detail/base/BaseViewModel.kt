/*
 * Gives every detail ViewModel the app context and its own LibraryRepository, built when the
 * instance is constructed.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail.base

import androidx.lifecycle.AndroidViewModel
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.repository.LibraryRepository

open class BaseViewModel(private val app: App) : AndroidViewModel(app) {
    val repository = LibraryRepository(app)
}
