/*
 * Base fragment for list screens hosted in MainActivity. onCreate creates a
 * SectionedRecyclerViewAdapter. onCreateView inflates fragment_live_song through data binding and
 * calls setupViews, which attaches that adapter, a vertical linear layout manager and a divider.
 * Both the toolbar navigation arrow and the home menu item call MainActivity.onBackPressed.
 * Subclasses drive the top loader through showLoading, hideLoading and showEmpty, and use the
 * paging fields, which this class only holds.
 */
package com.mirerel.freeofflinemusic.ui.screen.livesong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.databinding.LiveSearchBinding
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

abstract class BaseListFragment : Fragment() {
    protected var mainActivity: MainActivity? = null
        private set
    protected var binding: LiveSearchBinding? = null
        private set
    protected var adapter: SectionedRecyclerViewAdapter? = null
        private set
    protected var layoutManager: LinearLayoutManager? = null
        private set
    /**
     * Scroll counters for paging. Nothing here writes them, so they stay 0 unless a subclass
     * updates them.
     */
    var visibleItemCount = 0
    var totalItemCount = 0
    var firstVisibleItem = 0
    val visibleThreshold = 5
    var isPageLoading = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is a non-null activity other than MainActivity. The later
        // mainActivity!! calls throw if it is null.
        mainActivity = activity as MainActivity?
        adapter = SectionedRecyclerViewAdapter()
        val app = mainActivity!!.application as App
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_song, container, false)
        // This must run after binding is assigned, since setupViews dereferences it with
        // !!.
        setupViews()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding from the destroyed view hierarchy. The next onCreateView assigns a
        // new binding.
        binding!!.unbind()
    }

    /**
     * Handling home still returns the superclass result.
     */
    open override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> mainActivity!!.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initNavigationIcon() {
        binding!!.toolbar.setNavigationIcon(R.drawable.chevron_left)
        setupNavigationClick()
    }

    protected fun toggleBottomPanel(show: Boolean) {}
    protected fun showLoading() {
        // Each loader helper touches topLoader only when the binding holds one.
        if (binding!!.topLoader != null) {
            binding!!.topLoader.showLoading()
        }
    }

    open fun setupViews() {
        initNavigationIcon()
        setHasOptionsMenu(true)
        // A new layout manager is made each time the view is created, replacing the previous one.
        layoutManager = LinearLayoutManager(mainActivity)
        binding!!.recyclerview.adapter = adapter
        binding!!.recyclerview.layoutManager = layoutManager
        val context = binding!!.recyclerview.context
        val mDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
        // Throws if the divider drawable cannot be loaded.
        mDividerItemDecoration.setDrawable(drawable!!)
        binding!!.recyclerview.addItemDecoration(mDividerItemDecoration)
    }

    fun setupNavigationClick() {
        binding!!.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mainActivity!!.onBackPressed()
            }
        })
    }

    fun notifyAdapterChanged() {
        // Rebinds every section and item at once.
        adapter!!.notifyDataSetChanged()
    }

    protected fun hideLoading() {
        if (binding!!.topLoader != null) {
            binding!!.topLoader.hide()
        }
    }

    protected fun showEmpty() {
        if (binding!!.topLoader != null) {
            // Shows the trend_empty_message text, passing null as the second argument.
            binding!!.topLoader.showMessage(getString(R.string.trend_empty_message), null)
        }
    }

    protected fun setLoading(loading: Boolean) {
        // Only stores the flag; no loading UI changes here.
        isPageLoading = loading
    }
}
