package com.mirerel.freeofflinemusic.data.model

import smarttools.bananaone.data.model.DudeModel

/** A category tile: title, image (url or resource), a tag passed on tap, or a promoted item. */
class CategoryItem(val title: String?, val image: Any?, val tag: String?) {
    /** Promoted item of the ad SDK: never set. */
    val model: DudeModel? = null
}
