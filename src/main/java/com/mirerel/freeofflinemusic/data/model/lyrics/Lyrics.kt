package com.mirerel.freeofflinemusic.data.model.lyrics

import com.mirerel.freeofflinemusic.data.model.Song

/** The lyrics of a song, read from its file's tag (null text when it has none). */
class Lyrics(val song: Song?, val text: String?)
