/*
 * Robolectric tests of the main screen's karaoke tab, run on the songs the app ships. The first
 * test checks the four page titles and that tapping a song starts the preview with that song's id.
 * It also checks that an album group opens its songs, and that a new main screen opens on the page
 * last shown. The second test searches and checks the song, album and artist results. The private
 * helpers walk the view tree: find returns the first matching view, and texts gathers only the
 * text of views that are shown.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke

import com.mirerel.freeofflinemusic.AppHost
import com.mirerel.freeofflinemusic.TestMedia
import com.mirerel.freeofflinemusic.ui.screen.karaoke.base.BaseKaraokeActivity
import androidx.appcompat.widget.SearchView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.sing.karaoke.offline.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The karaoke tab lists the shipped songs and the album groups; a song opens its preview, a group its songs; the tab is remembered. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class KaraokeTabTest {
    @Test
    fun tabsListSongsAndGroups() {
        AppHost.startMusicService()
        val app = RuntimeEnvironment.getApplication()
        // The policy-agreed flag is stored before the main screen is built.
        AppSettings.getInstance(app).setPolicyAgreed(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("SONGS", "ALBUMS", "ARTISTS", "GENRES"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The list fills in asynchronously, so the test waits for a known title before asserting.
        TestMedia.waitFor { texts(pager).contains("Old MacDonald Had a Farm") }
        assertTrue(texts(pager).containsAll(listOf("Twinkle, Twinkle, Little Star", "Are You Sleeping")))
        TestMedia.click(pager, "Old MacDonald Had a Farm", R.id.root)
        // Old MacDonald's tune id is 5. The default of -1 makes a missing extra fail the
        // comparison.
        assertEquals(5L, shadowOf(activity).nextStartedActivity.getLongExtra(BaseKaraokeActivity.TUNES_ID.extraKey, -1))

        pager.currentItem = 1
        TestMedia.waitFor { texts(pager).containsAll(listOf("Nursery Rhymes", "Rounds", "Farm Songs")) }
        // Only a shown TextView counts, so off-screen copies of the text are ignored.
        val rounds = find(pager) { it is TextView && it.isShown && it.text == "Rounds" }!!
        var row: View = rounds
        // Climbs from the label to the row root, the view that carries the click. If no ancestor
        // has that id, the cast fails at the window root.
        while (row.id != R.id.myLayoutRoot) row = row.parent as View
        row.performClick()
        // The group screen lists only its own songs, so a song from another group must be absent.
        TestMedia.waitFor { texts(activity.window.decorView).containsAll(listOf("Row, Row, Row Your Boat", "Are You Sleeping")) && !texts(activity.window.decorView).contains("Old MacDonald Had a Farm") }
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The page chosen earlier is restored on a new main screen.
        assertEquals(1, again.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    /** The search finds songs, albums and artists; a found song opens its preview. */
    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    fun searchFindsSongsAlbumsAndArtists() {
        AppHost.startMusicService()
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setPolicyAgreed(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        activity.findViewById<View>(R.id.myLaoutSearch).performClick()
        TestMedia.idle()
        // "ar" matches Mary Had a Little Lamb but not Row, Row, Row Your Boat.
        TestMedia.find(root, SearchView::class.java)!!.setQuery("ar", false)
        TestMedia.idle()
        val shown = TestMedia.texts(root)
        assertTrue(shown.contains("Mary Had a Little Lamb") && !shown.contains("Row, Row, Row Your Boat"))
        // windowed(2) checks that each name is directly followed by its song count.
        assertTrue(shown.windowed(2).containsAll(listOf(listOf("Farm Songs", "1 Song"), listOf("Sarah Josepha Hale", "1 Song"))))
        TestMedia.click(root, "Mary Had a Little Lamb", R.id.root)
        assertEquals(2L, shadowOf(activity).nextStartedActivity.getLongExtra(BaseKaraokeActivity.TUNES_ID.extraKey, -1))
    }

    /**
     * Depth-first and parent before children; returns the first match, or null when nothing
     * matches.
     */
    private fun find(v: View, match: (View) -> Boolean): View? = when {
        match(v) -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /**
     * A hidden group prunes its whole subtree, so views inside a hidden page add nothing.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }
}
