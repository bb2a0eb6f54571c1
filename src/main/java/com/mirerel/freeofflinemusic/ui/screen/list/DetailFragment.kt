/*
 * Hosts a sectioned list screen in the fragment_detail layout, with a toolbar whose navigation
 * icon goes back. onCreate captures the MainActivity and App and creates an empty
 * SectionedRecyclerViewAdapter. onCreateView then inflates the binding, and setupRecyclerView
 * attaches that adapter, a vertical LinearLayoutManager, a divider and a scroll listener.
 * Subclasses fill the adapter's sections and call refreshAdapter to redraw, and they may override
 * setupNavigation or setupRecyclerView. The scroll listener only toggles the activity's bottom
 * panel; there is no load-more step here.
 */
package com.mirerel.freeofflinemusic.ui.screen.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.databinding.AllRecordsBinding
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import androidx.core.content.ContextCompat
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * bind the recyclerview and its function
 */
open class DetailFragment : Fragment() {

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * recyclerview's variables
     */
    protected var binding: AllRecordsBinding? = null
        private set
    protected var adapter: SectionedRecyclerViewAdapter? = null
        private set
    /**
     * Set in onCreate from the host activity. Because the property is lateinit, the navigation click and
     * the scroll callback throw if they run before that.
     */
    lateinit var mainActivity: MainActivity

    protected var layoutManager : LinearLayoutManager? = null
        private set
    var app: App? = null
        set(app) {
            field = app
        }

    /**
     * variables used for recyclerview's scrolling
     */
    var lastVisiblePosition: Int = 0
    var visibleItemCount: Int = 0
    var totalItemCount: Int = 0
    val visibleThreshold = 1

    /**
     * set the toolbar's navigation icon and its click action
     */
    private fun setupToolbar() {
        binding!!.toolbar.setNavigationIcon(R.drawable.chevron_left)
        setupNavigation()
    }

    /**
     * setup recyclerview's layoutmanager,adapter...
     */
    protected open fun setupRecyclerView() {
        // This method runs from onCreateView, so the binding already exists, and the adapter
        // attached below is the one created in onCreate.
        setupToolbar()

        val context = activity
        layoutManager = LinearLayoutManager(context)

        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager
        val divider = DividerItemDecoration(binding!!.recyclerview.context,
                LinearLayoutManager.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        binding!!.recyclerview.addItemDecoration(divider)
        // The loading flag is cleared as soon as the list is wired up.
        binding!!.setIsLoading(false) //hide the loading view
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Counts and positions are refreshed only on upward scrolls. Near the end (items
                // off screen <= first visible position + 1) the bottom panel is hidden, otherwise
                // it is shown, and any downward scroll hides it. With 30 items, 6 on screen and
                // the first visible at 22, 24 <= 23 is false, so the panel is shown.
                if (dy < 0) {
                    //scroll up
                    visibleItemCount = recyclerView.childCount
                    totalItemCount = layoutManager!!.itemCount
                    lastVisiblePosition = layoutManager!!.findFirstVisibleItemPosition()
                    if (totalItemCount - visibleItemCount
                            <= lastVisiblePosition + visibleThreshold) {
                        //end of list
                        mainActivity.hideBottomPanel()
                    } else {
                        mainActivity.showBottomPanel()
                    }
                } else if (dy > 0) {
                    //scroll down
                    mainActivity.hideBottomPanel()
                }
            }
        })
    }

    /**
     * go back when the toolbar's navigation icon is clicked
     */
    protected open fun setupNavigation() {
        // Navigation clicks are passed to the activity's onBackPressed, and subclasses can
        // override this method to change the action.
        binding!!.toolbar.setNavigationOnClickListener { mainActivity.onBackPressed() }
    }

    protected fun setToolbarTitle(title: String?) {
        binding!!.toolbar.title = title
    }

    fun refreshAdapter() {
        // Throws if called before onCreate has created the adapter.
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the list base class, this uses requireActivity, which throws
        // IllegalStateException when no activity is attached. The cast throws if the host is not a
        // MainActivity.
        mainActivity = requireActivity() as MainActivity
        app = mainActivity.application as App
        adapter = SectionedRecyclerViewAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                             savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail,
                container, false)
        setupRecyclerView()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

}
