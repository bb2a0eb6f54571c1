/*
 * Shows the song library as tabs in a view pager and keeps a status view in sync with loading,
 * permissions and empty results. onCreate captures the host MainActivity and App, onCreateView
 * inflates the binding and wires its listeners, and onViewCreated creates the fragment-scoped
 * LibraryViewModel and observes its song status. onResume checks permissions: with them, it builds
 * the pager, which restores the saved tab and asks for a load; without them, it hides the content
 * and prompts for access. Each SUCCESS result replaces the shared song list held by App and tells
 * every page to refresh from it. Tab changes are saved in AppSettings for the next setup.
 */
package com.mirerel.freeofflinemusic.ui.screen.library

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.data.util.DataSuccessResponse
import com.mirerel.freeofflinemusic.transfer.SyncState
import com.mirerel.freeofflinemusic.databinding.KaraokeFragmentBinding
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.mirerel.freeofflinemusic.ui.screen.list.BaseListFragment
import com.mirerel.freeofflinemusic.ui.screen.library.adapter.LibraryPagerAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.browse.SongsFragment
import com.mirerel.freeofflinemusic.ui.screen.library.viewmodel.LibraryViewModel
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import lib.app.core.listener.OnSearchClickListener

/**
 * Library screen: tabbed song lists loaded through [LibraryViewModel].
 */
class LibraryFragment : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener,
    ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * This is set in onCreateView and unbound in onDestroyView. Every helper dereferences it with
     * !!, so they must only run while the view exists.
     */
    private var binding: KaraokeFragmentBinding? = null
    private var menu: Menu? = null
    private var pagerAdapter: LibraryPagerAdapter? = null
    private  var viewModel: LibraryViewModel ? = null
    /**
     * This is assigned in onCreate, so the fragment can only be hosted by a MainActivity; any
     * other host fails the cast.
     */
    private var mainActivity: MainActivity? = null
    private var app: App? = null

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
    }

    override fun onResume() {
        super.onResume()
        // The permission check repeats on every resume. When permissions are present, each resume
        // builds a new pager adapter and requests another load.
        if(mainActivity!!.hasPermissions()){
            updateVisibility(true)
            setupViewPager()
        }else{
            updateVisibility(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Create a ViewModel in Fragment Scope
        val viewModelFactory = LibraryViewModel.LibraryViewModelFactory(requireActivity().application as App)
        viewModel = ViewModelProvider(this, viewModelFactory).get(LibraryViewModel::class.java)
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed. A
        // null status is skipped.
        viewModel!!.songsStatus.observe(viewLifecycleOwner) { status ->
            status?.let {
                when(status.status){
                    SyncState.SUCCESS ->{
                        hideStatus()
                        // The list is cleared before it is filled, so the shared list holds only
                        // the latest result instead of appending to the old one.
                        app!!.getSongs()!!.clear()
                        // This cast relies on a SUCCESS status always arriving as a
                        // DataSuccessResponse that carries a mutable song list.
                        val success = status as DataSuccessResponse<MutableList<Song>>
                        // A null or empty result leaves the shared list empty. The status view
                        // then shows a blank message if permissions are granted, or the
                        // grant-permission text if they are not.
                        if (success.data.isNullOrEmpty()) {
                            showPermissionPrompt()
                        } else {
                            app!!.getSongs()!!.addAll(success.data)
                        }
                        // Every page is refreshed from the shared App list that was just filled
                        // or emptied.
                        for (i in 0 until (pagerAdapter?.count ?: 0)) {
                            (pagerAdapter!!.getItem(i) as BaseListFragment).onSongsRefreshed()
                        }
                    }
                    // Only LOADING shows the spinner. UPDATE and every other state fall to the
                    // else branch, so a background refresh leaves the status view as it is.
                    SyncState.LOADING ->{
                        startLoading()
                    }
                    else -> {
                        // No-op
                    }
                }
            }

        }
    }

    private fun startLoading() {
        // statusView is nullable on the binding, so it is checked before it is used.
        if (binding!!.statusView != null) {
            binding!!.statusView!!.showLoading()
        }
    }

    fun hideStatus(){
        if (binding!!.statusView != null) {
            binding!!.statusView!!.hide()
        }
    }

    private fun enableOptionsMenu() {
        setHasOptionsMenu(true)
    }

    fun requestUpdate() {
        // UPDATE refreshes without the spinner, because the observer only reacts to LOADING and
        // SUCCESS.
        viewModel!!.loadAllTracks(SyncState.UPDATE)
    }

    fun updateVisibility(displayContent: Boolean) {
        // setHidden takes the inverse flag: showing the content means hidden is false.
        binding!!.setHidden(!displayContent)

        if(displayContent){
            hideStatus()
        }else{
            showPermissionPrompt()
        }
    }



    fun setupViewPager() {
        pagerAdapter = LibraryPagerAdapter(mainActivity!!, childFragmentManager)
        binding!!.viewPager!!.adapter = pagerAdapter
        // Keeps every page alive so the refresh loop reaches each one. With 4 tabs the limit is 3.
        binding!!.viewPager!!.offscreenPageLimit = pagerAdapter!!.count - 1
        binding!!.tabLayout!!.setupWithViewPager(binding!!.viewPager)
        // This restores the tab that onPageSelected last saved.
        binding!!.viewPager!!.currentItem = AppSettings.getInstance(mainActivity!!)!!.lastTab
        binding!!.viewPager!!.addOnPageChangeListener(this)
        // An empty shared list means there is nothing to show yet, so LOADING brings up the
        // spinner. If songs are already loaded, UPDATE keeps them on screen while they refresh.
        if (app!!.getSongs()!!.isEmpty()) {
            viewModel!!.loadAllTracks(SyncState.LOADING)
        } else {
            viewModel!!.loadAllTracks(SyncState.UPDATE)
        }
    }

    fun setupListeners(){
        binding!!.searchLayout.setOnClickListener(this)
        // Tapping the status view asks the activity for permissions; once they are granted, the
        // next onResume sets up the pager.
        binding!!.statusView!!.setOnclick(View.OnClickListener {
            mainActivity!!.requestPermissions()
        })

    }
    fun showPermissionPrompt() {
        if (binding!!.statusView != null) {
            if(mainActivity!!.hasPermissions()){
                binding!!.statusView!!.showMessage(null, null)
            }else{
                binding!!.statusView!!.showMessage(
                    getString(R.string.intro_grant_permissions_des),
                    getString(R.string.intro_grant_permissions_title)
                )
            }

        }
    }

    /**
     * [.openSearch]: app search.
     */
    private fun openSearch() {
        // The activity runs this listener once its ad gate lets it through, and it then opens the
        // search screen.
        mainActivity!!.setOnSearchClickListener(object : OnSearchClickListener {

            // hasContent is ignored: any callback from the activity navigates to the search screen
            // using the action from LibraryDirections.
            override fun onSearchClick(hasContent: Boolean) {
                //app search submit, now go to search fragment to display
                //the result
                findNavController().navigate(LibraryDirections.build())
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get the provided MainActivity as a property
        mainActivity = requireActivity() as MainActivity
        //get App instance just as MainActivity
        app = mainActivity!!.application as App
    }

    /**
     * [.refreshFirstPage] calls the first page's song fragment refresh list.
     */
    fun refreshFirstPage() {
        //access to SongsFragment methods
        if (pagerAdapter != null && pagerAdapter!!.count > 0) {
            // This assumes the first page is a SongsFragment; any other fragment type at index 0
            // fails the cast.
            val songFragment = pagerAdapter!!.getItem(0) as SongsFragment
            songFragment.refreshList()
        }
    }

    /**
     * [.onClick] search click event.
     *
     * @param view `View` view.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Only the search layout id opens search. openSearch just registers a callback, and
            // navigation waits until the activity invokes it.
            R.id.myLaoutSearch -> openSearch()
            else -> {
                // No-op
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // No-op
    }

    override fun onPageSelected(position: Int) {
        // The saved position is read back in setupViewPager the next time the pager is built.
        AppSettings.getInstance(mainActivity!!)!!.lastTab = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        // No-op
    }

    /**
     * [.onCreateOptionsMenu]: Create options menu.
     * //Called through: [.enableOptionsMenu]
     *
     * @param menu     `Menu`
     * @param inflater `MenuInflater`
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is cleared first so items are not duplicated. When the binding has no view
        // pager, the menu stays empty.
        menu.clear()
        if (binding!!.viewPager == null) return

        inflater.inflate(R.menu.menu_main, menu)
        this.menu = menu
    }

    override fun onCreateView(inflater: LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = KaraokeFragmentBinding.inflate(inflater, container, false)
        enableOptionsMenu()
        setupListeners()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is unbound but not set to null, so it must not be used until onCreateView
        // inflates a new one.
        binding!!.unbind()
    }

}
