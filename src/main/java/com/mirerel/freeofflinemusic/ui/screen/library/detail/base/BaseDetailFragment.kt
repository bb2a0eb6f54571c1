/*
 * Base for library detail screens that holds a shared ViewModel reference and clears its view
 * cache whenever the fragment's view is destroyed.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.detail.base

import com.mirerel.freeofflinemusic.ui.screen.list.DetailFragment
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity

abstract class BaseDetailFragment : DetailFragment(){

    private var cache: HashMap<*,*>? = null
    /**
     * Must be assigned by the subclass before first read, or access throws.
     */
    protected lateinit var viewModel:BaseViewModel

    /** The host activity (the search screen names it so). */
    protected val baseActivity: MainActivity
        get() = mainActivity

    abstract fun initView()

    override fun clearViewCache() {
        // CLEAR CACHE
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
