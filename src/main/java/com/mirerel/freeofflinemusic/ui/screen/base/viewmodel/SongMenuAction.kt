/*
 * Kinds of song menu action, with Empty meaning no action.
 */
package com.mirerel.freeofflinemusic.ui.screen.base.viewmodel

enum class SongMenuAction {
    Empty,
    CurRingtone, MoreInfo, GetLyric, DetailSong, ShareSong, MediaPlayerDetail
}
