/*
 * Hosts the karaoke tabs. onCreateView inflates the binding, enables the options menu and wires
 * the search click. onViewCreated then attaches a KaraokePagerAdapter to the ViewPager and the tab
 * layout. The selected tab is saved to AppSettings.lastTab on each page change and restored when
 * the pager is built. Tapping the search area goes through mainActivity.requestAction and
 * navigates to search when its callback fires. The binding is set in onCreateView, and the methods
 * called after it read it with !!.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.mirerel.freeofflinemusic.databinding.KaraokeFragmentBinding
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.mirerel.freeofflinemusic.ui.screen.base.fragment.BaseFragment
import com.mirerel.freeofflinemusic.ui.screen.karaoke.adapter.KaraokePagerAdapter
import com.sing.karaoke.offline.free.R
import lib.app.core.callback.ActionCallback

class KaraokeFragment : BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    private  var binding: KaraokeFragmentBinding? = null
    private var pagerAdapter: KaraokePagerAdapter? = null



    /**
     * Without this call, onCreateOptionsMenu below is not invoked for this fragment.
     */
    private fun enableOptionsMenu()
    {
        setHasOptionsMenu(true)
    }
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
    }
    protected fun clearBindingAdapter()
    {
        // With no adapter attached here, the pager stays empty until setupViewPager runs from
        // onViewCreated.
        binding!!.viewPager.adapter = null
    }
    fun setupViews() {
        binding!!.searchLayout.setOnClickListener(this)
        binding!!.loading = false
        clearBindingAdapter()
    }

    fun setupViewPager()
    {
        pagerAdapter = KaraokePagerAdapter(mainActivity, childFragmentManager)
        binding!!.viewPager.adapter = pagerAdapter
        // Keeps every page but the current one alive offscreen. With a count of 3 the limit is 2,
        // so no tab fragment is torn down when swiping.
        binding!!.viewPager.offscreenPageLimit = pagerAdapter!!.count - 1
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)

        // Restore the tab that was selected last time
        val settings = AppSettings.getInstance(mainActivity)!!
        binding!!.viewPager.currentItem = settings.lastTab
        // The listener is added after the restore, so setting currentItem above does not reach
        // onPageSelected.
        binding!!.viewPager.addOnPageChangeListener(this)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()


    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        val settings = AppSettings.getInstance(mainActivity)!!
        // Stores the tab index so that setupViewPager reopens the same tab next time.
        settings.lastTab = position

    }
    override fun onClick(v: View) {
        if (v.id == R.id.myLaoutSearch) {
            mainActivity.requestAction(object : ActionCallback {
                // Navigation runs whatever the value of isAdLoaded is.
                override fun onResult(isAdLoaded: Boolean) {
                    val direction = KaraokeFragmentDirections.searchAction()
                    this@KaraokeFragment.findNavController().navigate(direction)
                }
            })


        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already in the menu, so this screen adds none of its own.
        menu.clear()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_library, container, false)

        enableOptionsMenu()
        setupViews()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.unbind()

    }

}
