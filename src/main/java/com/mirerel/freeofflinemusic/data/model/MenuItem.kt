package com.mirerel.freeofflinemusic.data.model

import androidx.annotation.DrawableRes

/** A row of an action menu: an icon and a title. */
class MenuItem(@DrawableRes val resId: Int, val title: String)
