/*
 * Lists the seven load statuses that ActionState and SongListState carry.
 */
package com.mirerel.freeofflinemusic.loadstate;

public enum LoadState {
    LOADING,
    REFRESH,
    LOADING_MORE,
    SUCCESS,
    SUCCESS_MORE,
    ERROR,
    IDLE;
}
