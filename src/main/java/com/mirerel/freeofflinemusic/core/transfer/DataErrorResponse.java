/*
 * A DataResponse whose state is always SyncState.ERROR, carrying the Throwable behind the failure
 * in error.
 */
package com.mirerel.freeofflinemusic.core.transfer;

import com.mirerel.freeofflinemusic.transfer.DataResponse;
import com.mirerel.freeofflinemusic.transfer.SyncState;

/** A failed load. */
public class DataErrorResponse<T> extends DataResponse<T> {

    public final Throwable error;

    public DataErrorResponse(Throwable error) {
        super(SyncState.ERROR);
        this.error = error;
    }
}
