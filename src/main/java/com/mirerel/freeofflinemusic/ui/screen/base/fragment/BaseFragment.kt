/*
 * Base fragment that holds its host MainActivity from onCreate on and clears a private view cache
 * each time its view is destroyed.
 */
package com.mirerel.freeofflinemusic.ui.screen.base.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity

open class BaseFragment : Fragment() {

    lateinit var mainActivity: MainActivity
    private lateinit var viewCache: HashMap<*, *>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails unless the host activity is a MainActivity.
        mainActivity = activity as MainActivity
    }


    open fun clearViewCache() {
        if (::viewCache.isInitialized) {
            viewCache.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
