/*
 * Pairs one karaoke song's details with its lyric lines in a single holder, built only through
 * create, which stores both references unchanged.
 */
package com.mirerel.freeofflinemusic.data.model.lyrics;

import com.mirerel.freeofflinemusic.ui.widget.lyrics.model.LyricLine;

import java.util.List;

public class LyricsData {
    public final KaraokeSong info;
    public final List<LyricLine> lines;

    private LyricsData(final KaraokeSong info, final List<LyricLine> lines) {
        this.info = info;
        this.lines = lines;
    }

    public static LyricsData create(final KaraokeSong info, final List<LyricLine> lines) {
        return new LyricsData(info, lines);
    }

}
