package com.mirerel.freeofflinemusic.ui.widget.lyrics.model

/** One lyric line: the second of the track it starts at, and its text. */
class LyricLine(val time: Int, val text: String)
