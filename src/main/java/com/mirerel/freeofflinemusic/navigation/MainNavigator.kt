/*
 * Runs four bottom-bar tabs, each with its own NavController built from the same graph but with a
 * tab-specific start destination, and keeps only the active tab's container visible. selectTab
 * switches the current controller and container and can push the tab onto an IntStack.
 * onBackPressed uses that stack to return to the previous tab once the current tab is at its start
 * destination, and falls back to the activity's rate dialog otherwise. onSaveState and
 * onRestoreState carry the selected tab and the stack through a Bundle, and restoring also sets
 * the SmoothBottomBar's active item to match.
 */
package com.mirerel.freeofflinemusic.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.offline.free.R
import me.ibrahimsn.lib.SmoothBottomBar

class MainNavigator(
    private val activity: MainActivity
) {
    /**
     * Maps each bottom-bar item id to its tab's start destination; onBackPressed compares the
     * current destination with this value to tell whether the tab is at its root.
     */
    private val tabIdMap = mapOf(
        R.id.navigation_music to R.id.libraryFragment,
        R.id.navigation_trend to R.id.tagFragment,
        R.id.navigation_karaoke to R.id.karaokeFragment,
        R.id.navigation_profile to R.id.personalFragment,
    )

    /**
     * Starts on karaoke, the same tab that init pushes, so the stack's top matches the selection
     * before any restore.
     */
    private var selectedTab = R.id.navigation_karaoke

    private var backStack: IntStack = IntStack()

    /**
     * Built on first use, so the activity must already have the R.id.myMusicTab nav host in its
     * layout; the same applies to the other three controllers.
     */
    private val musicNav: NavController by lazy {
        activity.findNavController(R.id.myMusicTab).let { c ->
            c.navInflater.inflate(R.navigation.navigation_graph_main)
                .apply { setStartDestination(tabIdMap.getValue(R.id.navigation_music)) }
                .let { c.graph = it }
            c
        }
    }

    private val trendNav: NavController by lazy {
        activity.findNavController(R.id.trendTab).let { c ->
            c.navInflater.inflate(R.navigation.navigation_graph_main)
                .apply { setStartDestination(tabIdMap.getValue(R.id.navigation_trend)) }
                .let { c.graph = it }
            c
        }
    }

    private val karaokeNav: NavController by lazy {
        activity.findNavController(R.id.karaokeTab).let { c ->
            c.navInflater.inflate(R.navigation.navigation_graph_main)
                .apply { setStartDestination(tabIdMap.getValue(R.id.navigation_karaoke)) }
                .let { c.graph = it }
            c
        }
    }

    private val profileNav: NavController by lazy {
        activity.findNavController(R.id.profileTab).let { c ->
            c.navInflater.inflate(R.navigation.navigation_graph_main)
                .apply { setStartDestination(tabIdMap.getValue(R.id.navigation_profile)) }
                .let { c.graph = it }
            c
        }
    }

    private val musicContainer: FrameLayout by lazy { activity.findViewById<FrameLayout>(R.id.myMusicTab) }
    private val trendContainer: FrameLayout by lazy { activity.findViewById<FrameLayout>(R.id.trendTab) }
    private val karaokeContainer: FrameLayout by lazy { activity.findViewById<FrameLayout>(R.id.karaokeTab) }
    private val profileContainer: FrameLayout by lazy { activity.findViewById<FrameLayout>(R.id.profileTab) }

    /**
     * Null until selectTab or setCurrentController sets it; while null, back shows the rate
     * dialog.
     */
    private var currentController: NavController? = null

    init {
        backStack.push(R.id.navigation_karaoke)
    }

    fun onSaveState(outState: Bundle) {
        outState.putInt(KEY_SELECTED_TAB, selectedTab)
        outState.putSerializable(KEY_BACK_STACK, backStack)
    }

    fun onRestoreState(savedInstanceState: Bundle?) {
        (savedInstanceState?.getSerializable(KEY_BACK_STACK) as IntStack?)?.let { backStack = it }
        // Passes false so a restore does not push a second copy of the selected tab onto the
        // stack.
        selectTab(savedInstanceState?.getInt(KEY_SELECTED_TAB, R.id.navigation_karaoke) ?: R.id.navigation_karaoke, false)
        // The bar's items in the order of onBackPressed's indices.
        activity.findViewById<SmoothBottomBar>(R.id.bottomBar).setItemActiveIndex(listOf(
            R.id.navigation_karaoke, R.id.navigation_music, R.id.navigation_trend, R.id.navigation_profile).indexOf(selectedTab))
    }

    fun navigateUp(upIntent: Intent) {
        currentController?.navigateUp()
    }

    fun onBackPressed() {
        currentController?.let {
            // Cross-tab handling happens only when the tab has no destination or sits on its start
            // destination; deeper screens just go up below.
            if (it.currentDestination == null ||
                it.currentDestination!!.id == tabIdMap.getValue(selectedTab)
            ) {
                // Example: stack [karaoke, music] with music selected; popBelowTop returns karaoke
                // and leaves [music], and karaoke is shown without a push, so the next back at its
                // root finds size 1 and shows the rate dialog.
                if (backStack.size() > 1) {
                    val tabId = backStack.popBelowTop()
                    // Reached when the same tab was pushed twice in a row, e.g. [karaoke,
                    // karaoke].
                    if (tabId == selectedTab) {
                        activity.showRateDialog()
                    } else {
                        selectTab(tabId, false)
                        activity.findViewById<SmoothBottomBar>(R.id.bottomBar).setItemActiveIndex(
                            when (tabId) {
                                // These indices must follow the bar's item order, the same order
                                // as the list in onRestoreState.
                                R.id.navigation_karaoke -> 0
                                R.id.navigation_music -> 1
                                R.id.navigation_trend -> 2
                                else -> 3
                            }
                        )
                    }
                } else {
                    activity.showRateDialog()
                }
            }
            // it is the controller captured before any tab switch above, so this up step applies
            // to the tab that was showing when back was pressed.
            it.navigateUp()
        } ?: run {
            activity.showRateDialog()
        }
    }

    fun setCurrentController(controller: NavController?) {
        currentController = controller
    }

    /**
     * Only a call with addToBackStack true records the tab in the back stack.
     */
    fun selectTab(tabId: Int, addToBackStack: Boolean = true) {
        // An id outside the four cases still becomes selectedTab and can be pushed, but leaves the
        // controller and visible container unchanged.
        selectedTab = tabId
        when (tabId) {
            R.id.navigation_karaoke -> {
                currentController = karaokeNav
                showOnlyContainer(karaokeContainer)
            }
            R.id.navigation_music -> {
                currentController = musicNav
                showOnlyContainer(musicContainer)
            }
            R.id.navigation_trend -> {
                currentController = trendNav
                showOnlyContainer(trendContainer)
            }
            R.id.navigation_profile -> {
                currentController = profileNav
                showOnlyContainer(profileContainer)
            }
        }
        // Pushes even when tabId already sits on top, which is how duplicate neighbours reach the
        // rate-dialog case in onBackPressed.
        if (addToBackStack) {
            backStack.push(tabId)
        }
    }

    /**
     * Hides all four containers before showing the target; INVISIBLE rather than GONE keeps the
     * hidden tabs laid out with their views in place.
     */
    private fun showOnlyContainer(view: View) {
        musicContainer.isInvisible = true
        trendContainer.isInvisible = true
        karaokeContainer.isInvisible = true
        profileContainer.isInvisible = true
        view.isVisible = true
    }

    companion object {
        /**
         * Bundle keys shared by onSaveState and onRestoreState.
         */
        private const val KEY_SELECTED_TAB = "selected_tab"
        private const val KEY_BACK_STACK = "back_stack"
    }

}
