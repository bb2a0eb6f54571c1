/*
 * Supplies one pager page per enabled karaoke category, each page a fragment whose class comes
 * from FragmentType. The init block reads the categories from AppSettings, and buildTabs turns
 * them into TabInfo entries in list order. Weak references to live page fragments are kept per
 * position. After a rebuild, syncFragmentRefs moves those references to their new positions by
 * class name. getItemId and getItemPosition both key pages by fragment class, so the pager keeps a
 * fragment whose tab only moved and drops one whose tab is gone.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.adapter

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mirerel.freeofflinemusic.data.model.CategoryInfo
import com.mirerel.freeofflinemusic.utils.AppSettings
import com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.category.FirstCategoryFragment
import com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.category.SecondCategoryFragment
import com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.category.ThirdCategoryFragment
import com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.category.KaraokeListFragment
import java.lang.ref.WeakReference
import java.util.Locale

class KaraokePagerAdapter(private val context: Context, fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Entries may hold a reference whose fragment is already gone; syncFragmentRefs skips those.
     */
    private val fragmentRefs: SparseArray<WeakReference<Fragment>?> = SparseArray()
    private val tabs: ArrayList<TabInfo>

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val f = super.instantiateItem(container, position) as Fragment
        fragmentRefs[position]?.clear()
        fragmentRefs.put(position, WeakReference(f))
        return f
    }

    override fun getItem(position: Int): Fragment {
        val tab = tabs[position]
        return Fragment.instantiate(context, tab.className!!, tab.params)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].title!!
    }

    /**
     * The id is the FragmentType ordinal, so it follows the fragment class rather than the
     * position, and a moved page keeps its id. With no live reference, getOrCreateFragment
     * instantiates a fragment just to read its class.
     */
    override fun getItemId(position: Int): Long {
        val f = getOrCreateFragment(position)
        return FragmentType.fromFragmentClass(f!!.javaClass).ordinal.toLong()
    }

    private fun syncFragmentRefs() {
        if (fragmentRefs.size() == 0) {
            return
        }
        // Re-keys live fragments by class name. For example, if an ARTISTS fragment sat at
        // position 2 and the rebuilt tabs put ARTISTS at 1, its reference moves to 1, and position
        // 2 is removed unless another live fragment's class is there.
        val fragmentMap = HashMap<String?, WeakReference<Fragment>?>(fragmentRefs.size())
        for (i in 0 until fragmentRefs.size()) {
            val frag = fragmentRefs.valueAt(i)!!
            val f = frag.get()
            if (f != null) {
                fragmentMap[f.javaClass.name] = frag
            }
        }
        for (i in tabs.indices) {
            val ref = fragmentMap[tabs[i].className]
            if (ref != null) {
                fragmentRefs.put(i, ref)
            } else {
                fragmentRefs.remove(i)
            }
        }
    }

    private fun getOrCreateFragment(position: Int): Fragment? {
        val ref = fragmentRefs[position]
        return if (ref?.get() != null) ref.get() else getItem(position)
    }

    private class TabInfo {
        var title: String? = null
        var className: String? = null
        var params: Bundle? = null
    }

    private fun buildTabs(enableCategories: ArrayList<CategoryInfo>) {
        tabs.clear()
        for (info in enableCategories) {
            if (info.enabled) {
                // valueOf throws IllegalArgumentException when the category's name matches no
                // FragmentType constant. params is never set, so pages are instantiated without
                // arguments.
                val type: FragmentType = FragmentType.valueOf(info.category.toString())
                val tab = TabInfo()
                tab.className = type.fragmentClass.name
                tab.title = context.resources.getString(info.category.stringRes).uppercase(Locale.getDefault())
                tabs.add(tab)
            }
        }
        syncFragmentRefs()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * POSITION_NONE for a class no longer in tabs makes the pager remove that page after
     * notifyDataSetChanged.
     */
    override fun getItemPosition(obj: Any): Int {
        for (i in tabs.indices) {
            if (tabs[i].className == obj.javaClass.name) {
                return i
            }
        }
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        if (fragmentRefs[position] != null) {
            fragmentRefs[position]?.clear()
        }
    }

    enum class FragmentType(val fragmentClass: Class<out Fragment?>) {
        SONGS(KaraokeListFragment::class.java), ALBUMS(FirstCategoryFragment::class.java), ARTISTS(SecondCategoryFragment::class.java), GENRES(ThirdCategoryFragment::class.java);
        companion object {
            fun fromFragmentClass(cl: Class<*>): FragmentType {
                // A cached array is used because values() returns a new array on each call; a
                // class with no match throws.
                for (type in Values.VALUES) {
                    if (cl == type.fragmentClass) {
                        return type
                    }
                }
                throw IllegalArgumentException("Unknown music fragment $cl")
            }

            private object Values {
                val VALUES = values()
            }
        }
    }

    init {
        // tabs must exist before buildTabs clears and fills it. This block comes after the
        // fragmentRefs initializer, which syncFragmentRefs reads.
        tabs = ArrayList()
        val settings: AppSettings? = context.let { AppSettings.get(it) }
        buildTabs(settings!!.getCategories())
    }
}
