/*
 * Feeds the library's four-tab pager and keeps a reference to each page, so callers can reach the
 * live fragments. getItem builds a page only when its slot is empty. instantiateItem then
 * overwrites the slot with whatever the fragment manager returns, so a restored fragment replaces
 * a freshly built one. Tab titles come from string resources and are uppercased.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mirerel.freeofflinemusic.ui.screen.library.browse.AlbumsFragment
import com.mirerel.freeofflinemusic.ui.screen.library.browse.ArtistsFragment
import com.mirerel.freeofflinemusic.ui.screen.library.browse.GenresFragment
import com.mirerel.freeofflinemusic.ui.screen.library.browse.SongsFragment
import com.sing.karaoke.offline.free.R
import java.util.Locale

/**
 * The library pages: songs, albums, artists, genres. [getItem] hands back the page the pager
 * shows (the one the fragment manager holds once the pager has instantiated it), so callers can
 * refresh the live pages through it.
 */
class LibraryPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The order here sets the tab order and must match getItem's position mapping. getCount
     * follows the array's size.
     */
    private val titles = intArrayOf(R.string.songs, R.string.albums, R.string.artists, R.string.genres)
    private val pages = arrayOfNulls<Fragment>(titles.size)

    override fun getItem(position: Int): Fragment {
        // Position 3, or any position past 2, yields the genres page.
        return pages[position] ?: when (position) {
            0 -> SongsFragment()
            1 -> AlbumsFragment()
            2 -> ArtistsFragment()
            else -> GenresFragment()
        }.also { pages[position] = it }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The fragment manager may hand back a page it already holds (e.g. after a rotation).
        val page = super.instantiateItem(container, position) as Fragment
        pages[position] = page
        return page
    }

    override fun getCount(): Int = titles.size

    /**
     * Uppercases with the device locale, so case rules such as the Turkish dotted i follow the
     * user's language.
     */
    override fun getPageTitle(position: Int): CharSequence =
        context.getString(titles[position]).uppercase(Locale.getDefault())
}
