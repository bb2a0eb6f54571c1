/*
 * Shows a personal menu of four fixed entries in one section of a sectioned RecyclerView and
 * routes taps to navigation. onCreateView builds the menu items, the toolbar and an empty adapter.
 * onStart then rebuilds the single PersonalActionAdapter section, with an ad layout picked from
 * the activity's adsView, so the list refreshes each time the screen becomes visible. A scroll
 * listener hides or shows the activity's bottom panel. Each tap passes through
 * mainActivity.requestAction and navigates only if the nav controller is still on
 * personalFragment; records also need permissions first.
 */
package com.mirerel.freeofflinemusic.ui.screen.other.persional

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.mirerel.freeofflinemusic.data.model.MenuItem
import com.mirerel.freeofflinemusic.databinding.AllRecordsBinding
import com.mirerel.freeofflinemusic.core.store.local.session.UserSession
import com.mirerel.freeofflinemusic.ui.screen.base.fragment.BaseFragment
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.mirerel.freeofflinemusic.ui.screen.other.persional.adapter.PersonalActionAdapter
import com.mirerel.freeofflinemusic.utils.AdUtils
import com.sing.karaoke.offline.free.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import lib.app.core.callback.ActionCallback

class PersonalFragment : BaseFragment() {
    private var binding: AllRecordsBinding? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: SectionedRecyclerViewAdapter? = null
    /**
     * These are scratch values for the scroll listener, refreshed on every upward scroll;
     * loadThreshold widens how close to the end of the list counts as near the end.
     */
    var firstVisibleItem = 0
    var visibleCount = 0
    var totalItemCount = 0
    var loadThreshold = 1
    private var items: MutableList<MenuItem> = mutableListOf()
    companion object {
        // These are parallel arrays: index i pairs a label with an icon. The when in
        // refreshAdapter handles positions 0 to 3 in this same order, so reordering one array
        // means reordering the other and those branches too.
        private val stringResIds = arrayOf( R.string.personal_fav_karaoke, R.string.personal_fav_song, R.string.personal_my_record, R.string.personal_play_game)
        private val iconResIds = arrayOf(R.drawable.heart, R.drawable.ic_queue_black, R.drawable.cassette, R.drawable.gamepad)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_detail, container, false);

        setupRecyclerView()
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding!!.unbind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clearing first keeps repeated onCreateView calls from doubling the list. The loop runs over
     * stringResIds, so iconResIds needs at least as many entries.
     */
    private fun loadMenuItems() {
        items.clear()
        for (i in stringResIds.indices) {
            items.add(MenuItem(iconResIds[i], getString(stringResIds[i])))
        }
    }

    private fun setupRecyclerView() {
        setupToolbar()
        loadMenuItems()
        binding!!.setIsLoading(false)
        layoutManager = LinearLayoutManager(activity)
        adapter = SectionedRecyclerViewAdapter()
        adapter!!.removeAllSections()
        binding!!.recyclerview.setHasFixedSize(true)
        binding!!.recyclerview.setLayoutManager(layoutManager)
        binding!!.recyclerview.setItemAnimator(DefaultItemAnimator())
        binding!!.recyclerview.setVerticalScrollBarEnabled(false)
        // The adapter starts with no sections; refreshAdapter in onStart adds the menu section.
        binding!!.recyclerview.setAdapter(adapter)
        binding!!.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // An upward scroll (dy < 0) hides the panel near the end of the list and shows it
                // elsewhere, any downward scroll hides it, and dy == 0 changes nothing.
                if (dy < 0) {
                    visibleCount = recyclerView.childCount
                    totalItemCount = layoutManager!!.itemCount
                    firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                    // For example, 20 items with 8 visible and first visible 3 give 12 <= 4, which
                    // is false, so the panel shows. With 5 items all visible and first visible 0,
                    // the test is 0 <= 1, so the panel stays hidden.
                    if (totalItemCount - visibleCount <= firstVisibleItem + loadThreshold) {
                        // Hide bottom navigation
                        mainActivity.hideBottomPanel()
                    } else {
                        // Show bottom navigation
                        mainActivity.showBottomPanel()
                    }
                } else if (dy > 0) {
                    // Hide bottom navigation
                    mainActivity.hideBottomPanel()
                }
            }
        });

    }

    private fun setupToolbar() {
        binding!!.toolbar.setNavigationIcon(R.drawable.account);
        setHasOptionsMenu(true)
        mainActivity.setSupportActionBar(binding!!.toolbar)
        binding!!.toolbar.setTitle(R.string.my_music)
    }

    private fun refreshAdapter() {
        adapter!!.removeAllSections()
        // Ad content is used only when adsView exists and reports a loaded ad; otherwise null is
        // passed, and getAdLayout picks the layout from that.
        val content = if (mainActivity.adsView != null && mainActivity.adsView!!.isAdLoaded()
        ) mainActivity.adsView!!.getAd() else null
        val layoutId: Int = AdUtils.getAdLayout(content, mainActivity.adsView)
        // The section is dropped and rebuilt on every onStart, so the ad state and the items are
        // read again each time the screen returns.
        adapter!!.addSection(PersonalActionAdapter(mainActivity, items, object: ItemClickListener{
            override fun onItemClick(view: View?, item: Section?, position: Int) {
                // The else branch covers position 3, the game entry, and any other position the
                // adapter reports.
                when (position) {
                    0 -> openSongList()
                    1 -> openFavorites()
                    2 -> openRecords()
                    else -> openGame()
                }
            }
        }, layoutId, content))
        // Sections were replaced wholesale, so a full refresh is needed.
        adapter!!.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        refreshAdapter()
    }

    fun openSongList() {
        mainActivity.requestAction(object: ActionCallback {
            override fun onResult(isConnected: Boolean) {
                // Navigating only while still on personalFragment keeps a late or repeated
                // callback from firing this action from another destination, where NavController
                // would not find it and would throw. currentDestination!! throws if there is no
                // current destination.
                if (findNavController().currentDestination!!.id == R.id.personalFragment) {
                    // Opens the song list with an empty title and the type stored in UserSession.
                    val action: NavDirections = PersonalFragmentDirections.toSongList("", UserSession.getFavoriteKaraokeType())
                    findNavController().navigate(action)
                }
            }
        })
    }

    fun openFavorites() {
        mainActivity.requestAction(object: ActionCallback {
            override fun onResult(isConnected: Boolean) {
                if (findNavController().currentDestination!!.id == R.id.personalFragment) {
                    val action: NavDirections = PersonalFragmentDirections.toFavorites()
                    findNavController().navigate(action)
                }
            }
        })
    }

    // Open the game screen
    fun openGame() {
        mainActivity.requestAction(object: ActionCallback {
            override fun onResult(isConnected: Boolean) {
                if (findNavController().currentDestination!!.id == R.id.personalFragment) {
                    val action: NavDirections = PersonalFragmentDirections.toGames()
                    findNavController().navigate(action)
                }
            }
        })
    }

    fun openRecords() {
        // Without permissions nothing navigates on this tap; a later tap after the grant takes
        // this branch.
        if (mainActivity.hasPermissions()) {
            mainActivity.requestAction(object: ActionCallback {
                override fun onResult(isConnected: Boolean) {
                    if (findNavController().currentDestination!!.id == R.id.personalFragment) {
                        val action: NavDirections =
                            PersonalFragmentDirections.toRecords(getString(R.string.app_name))
                        findNavController().navigate(action)
                    }
                }
            })
        } else {
            // Records open only once permissions are held. The permission result comes back to
            // MainActivity with request code RC_RECORD_STORAGE.
            ActivityCompat.requestPermissions(mainActivity, mainActivity.requiredPermissions, MainActivity.RC_RECORD_STORAGE)
        }
    }

}
