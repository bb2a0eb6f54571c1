/*
 * Marks a LiveData slot as cleared, with the state fixed to IDLE.
 */
package com.mirerel.freeofflinemusic.transfer;

/** Nothing loaded yet. */
public class DataEmptyResponse<T> extends DataResponse<T> {

    public DataEmptyResponse() {
        super(SyncState.IDLE);
    }
}
