package com.mirerel.freeofflinemusic.transfer;

/**
 * Lists four transfer states: idle, start, success and error.
 */
public enum DownloadState {
    IDLE,
    START,
    SUCCESS,
    ERROR
}
