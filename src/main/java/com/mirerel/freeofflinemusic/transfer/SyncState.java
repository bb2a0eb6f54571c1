package com.mirerel.freeofflinemusic.transfer;

/**
 * Lists five sync states: loading, update, success, error and idle.
 */
public enum SyncState {
    LOADING,
    UPDATE,
    SUCCESS,
    ERROR,
    IDLE
}
