/*
 * Carries a LoadState together with the song list it applies to. The factories cover the error,
 * idle and arbitrary-status cases plus create, which also takes a list and page numbers.
 */
package com.mirerel.freeofflinemusic.loadstate;

import com.mirerel.freeofflinemusic.data.model.Song;

import java.util.List;

public class SongListState {
    public final LoadState status;
    public final List<Song> songs;

    // page and pageCount are accepted but not stored
    private SongListState(final LoadState status, final List<Song> songs,
                          final int page, final int pageCount) {
        this.status = status;
        this.songs = songs;
    }

    /**
     * error, idle and withStatus all leave songs null, and only create can supply a list. Readers
     * must check songs for null before iterating.
     */
    public static SongListState error() {
        return new SongListState(LoadState.ERROR, null, 1, 1);
    }

    public static SongListState idle() {
        return new SongListState(LoadState.IDLE, null, 1, 1);
    }

    public static SongListState withStatus(LoadState status) {
        return new SongListState(status, null, 1, 1);
    }

    public static SongListState create(final LoadState status, final List<Song> songs, final int page, final int pageCount) {
        return new SongListState(status, songs, page, pageCount);
    }
}
