package com.mirerel.freeofflinemusic.utils

/** Chooses the list header layout for a native ad; ads never load, so it is the plain header. */
object NativeAdHelper {
    fun getItemLayout(ad: Any?, adsView: Any?): Int = AdUtils.getAdLayout(ad, adsView)
}
