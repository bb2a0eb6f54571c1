/*
 * Base of the transfer payloads: the state is fixed at construction, subclasses add any data, and
 * observers test the state before they cast to the success type, as BaseActivity does for SUCCESS.
 */
package com.mirerel.freeofflinemusic.transfer;

/**
 * A LiveData payload: the state of a load, and (in {@code DataSuccessResponse}) its result.
 * The state is read as a field ({@code status}) or through {@link #getState()}, {@link #state()}
 * and {@link #status()}.
 */
public class DataResponse<T> {

    public final SyncState status;

    public DataResponse(SyncState status) {
        this.status = status;
    }

    public SyncState getState() {
        return status;
    }

    public SyncState state() {
        return status;
    }

    public SyncState status() {
        return status;
    }
}
