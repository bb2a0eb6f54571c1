/*
 * Turns the shared list base into a grid whose span count fits the screen width, with a span
 * lookup that reads the adapter. onCreate computes spanCount after the base class has set app.
 * setupScrollListener, run from onCreateView, then replaces layoutManager with a
 * GridLayoutManager.
 */
package com.mirerel.freeofflinemusic.ui.screen.list

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.song.SongAdapter
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * Base fragment with grid view
 */
open class GridListFragment : BaseListFragment() {
    private var gridViewCache: HashMap<Any, Any>? = null

    @JvmField
    protected var adapter: SectionedRecyclerViewAdapter? = null

    protected var spanCount = 0
        private set

    override fun clearViewCache() {
        gridViewCache?.clear()
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        setupGridLayout()
    }

    /**
     * In the span lookup, view type 0 takes the whole row unless its section is a SongAdapter, and
     * every other position takes one cell. With spanCount 3, those full rows span 3 cells.
     */
    fun setupGridLayout() {
        // spanCount is computed in onCreate and must be set before this runs.
        layoutManager = GridLayoutManager(activity, spanCount)
        (layoutManager as GridLayoutManager).setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter!!.getSectionItemViewType(position)
                if (viewType == 0) {
                    val section = adapter!!.getSectionForPosition(position)
                    if (section !is SongAdapter) {
                        return spanCount
                    }
                }
                return 1
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item width is converted from pixels to dp, then the number of whole columns across
        // the screen width is counted, with a floor of 2. For example, 360dp / 120dp gives 3,
        // while 200dp / 120dp gives 1, which is raised to 2.
        val size: Int = (resources.getDimension(R.dimen.item_category_width) / resources.displayMetrics.density).toInt()
        val columnCount = app!!.getScreenWidthDp() / size
        spanCount = if (columnCount < 2) 2 else app!!.getScreenWidthDp() / size
        adapter = SectionedRecyclerViewAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
