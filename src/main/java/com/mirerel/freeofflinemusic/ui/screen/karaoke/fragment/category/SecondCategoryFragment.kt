/*
 * Category page for the second category. After the base setup it sets categoryId to
 * UserSession.secondCategoryId(), which the base uses for loading and opening items.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.category

import android.os.Bundle
import com.mirerel.freeofflinemusic.core.store.local.session.UserSession

class SecondCategoryFragment : BaseCategoryFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryId = UserSession.secondCategoryId()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
