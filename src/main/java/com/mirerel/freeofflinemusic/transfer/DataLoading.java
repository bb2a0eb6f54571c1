/*
 * Carries a state with no result, for any state the caller passes in.
 */
package com.mirerel.freeofflinemusic.transfer;

/** A load in progress (or any other intermediate state). */
public class DataLoading<T> extends DataResponse<T> {

    public DataLoading(SyncState state) {
        super(state);
    }
}
