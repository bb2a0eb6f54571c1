/*
 * Category page for the first category. After the base setup it sets categoryId to
 * UserSession.firstCategoryId(), which the base uses for loading and opening items.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.category

import android.os.Bundle
import com.mirerel.freeofflinemusic.core.store.local.session.UserSession

class FirstCategoryFragment : BaseCategoryFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryId = UserSession.firstCategoryId()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
