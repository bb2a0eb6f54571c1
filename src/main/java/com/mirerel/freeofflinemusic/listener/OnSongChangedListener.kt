/*
 * A single no-argument callback; each implementer decides how to reload.
 */
package com.mirerel.freeofflinemusic.listener

/** Told when songs were removed from the device, so lists reload. */
interface OnSongChangedListener {
    fun onSongsRefreshed()
}
