package com.mirerel.freeofflinemusic.data.model.lyrics

import smarttools.bananaone.data.model.DudeModel

/** A karaoke album, artist or genre: its name and its songs. */
class LibraryItem(val title: String?, val songs: List<KaraokeSong>?) {
    /** Cross-promotion entry of the ad SDK: never set. */
    val model: DudeModel? = null
}
