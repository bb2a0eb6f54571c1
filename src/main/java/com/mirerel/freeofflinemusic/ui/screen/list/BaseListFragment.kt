/*
 * Gives list screens a shared RecyclerView host: it inflates the fragment_recycleview binding,
 * wires a scroll listener that hides or shows the host activity's bottom panel and asks subclasses
 * for more data, and toggles a loading flag on the binding. onCreate must run first to capture the
 * MainActivity and App; onCreateView then inflates the binding and calls setupScrollListener.
 * Subclasses supply data through onRefresh and onLoadMore. They must assign layoutManager before
 * the list scrolls, because the scroll callback dereferences it with !!.
 */
package com.mirerel.freeofflinemusic.ui.screen.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.databinding.FragmentRecycleviewBinding
import com.mirerel.freeofflinemusic.listener.OnSongChangedListener
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R

/**
 * implement the recyclerview in any fragment
 */
abstract class BaseListFragment : Fragment(), OnSongChangedListener {

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Song refresh events from the listener interface are routed to onRefresh, so subclasses only
     * override that hook.
     */
    override fun onSongsRefreshed() {
        onRefresh()
    }

    /**
     * this function will be implemented in its child fragments
     */
    protected open fun onRefresh() {

    }

    /**
     * recyclerview's variables
     */
    protected var binding: FragmentRecycleviewBinding? = null
        private set
    protected var mainActivity: MainActivity? = null
        private set
    protected var layoutManager : LinearLayoutManager? = null
    protected var app: App? = null
        private set

    /**
     * hide the loading view
     */
    protected fun hideLoading() {
        binding!!.setIsLoading(false)
    }

    /**
     * variables used for recyclerview's scrolling
     */
    var lastVisiblePosition: Int = 0
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    val visibleThreshold = 1

    /**
     * setup recyclerview's scroll listener
     */
    protected open fun setupScrollListener() {
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The end-of-list test compares the items not on screen with the first visible
                // position plus the threshold. For example, 20 items with 5 children on screen and
                // the first visible at 14 give 15 <= 15, so the list counts as at its end. Despite
                // its name, lastVisiblePosition holds the first visible position.
                visibleItemCount = recyclerView.childCount
                totalItemCount = layoutManager!!.itemCount
                lastVisiblePosition = layoutManager!!.findFirstVisibleItemPosition()
                if (dy < 0) {
                    //scroll up
                    if (totalItemCount - visibleItemCount
                            <= lastVisiblePosition + visibleThreshold) {
                        //end of list
                        mainActivity!!.hideBottomPanel()
                    } else {
                        mainActivity!!.showBottomPanel()
                    }
                } else if (dy > 0) {
                    //scroll down
                    mainActivity!!.hideBottomPanel()
                    // This test runs on every downward scroll event while the list is near its
                    // end, so onLoadMore can be called many times in a row and overrides must
                    // allow for that.
                    if (totalItemCount - visibleItemCount
                            <= lastVisiblePosition + visibleThreshold) {
                        //end of list
                        onLoadMore()
                    }
                }
            }
        })
        // The loading indicator is turned off as soon as the listener is attached, which happens
        // during onCreateView.
        hideLoading()
    }

    /**
     * implement in child list fragments to load more data
     */
    protected open fun onLoadMore() {

    }

    /**
     * show the loading view of recyclerview
     */
    protected fun showLoading() {
        binding!!.setIsLoading(true)
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MainActivity, since any other activity makes the cast throw; a null
        // activity makes the next line throw.
        mainActivity = activity as MainActivity?
        app = mainActivity!!.application as App
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                             savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recycleview,
                container, false)
        setupScrollListener()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
        clearViewCache()
    }
}
