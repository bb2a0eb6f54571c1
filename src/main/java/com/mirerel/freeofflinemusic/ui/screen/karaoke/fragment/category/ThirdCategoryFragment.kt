/*
 * Category page for the third category. After the base setup it sets categoryId to
 * UserSession.thirdCategoryId(), which the base uses for loading and opening items.
 */
package com.mirerel.freeofflinemusic.ui.screen.karaoke.fragment.category

import android.os.Bundle
import com.mirerel.freeofflinemusic.core.store.local.session.UserSession

class ThirdCategoryFragment : BaseCategoryFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryId = UserSession.thirdCategoryId()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
