/*
 * Wraps a finished result: the superclass records SyncState.SUCCESS, and the value, which may be
 * null, is fixed at construction and returned unchanged by every accessor.
 */
package com.mirerel.freeofflinemusic.data.util;

import com.mirerel.freeofflinemusic.transfer.DataResponse;
import com.mirerel.freeofflinemusic.transfer.SyncState;

/** A finished load and its result, read as {@code data}, {@code data()}, {@code getData()} or {@code body}. */
public class DataSuccessResponse<T> extends DataResponse<T> {

    public final T data;

    public DataSuccessResponse(T data) {
        super(SyncState.SUCCESS);
        this.data = data;
    }

    public T data() {
        return data;
    }

    public T getData() {
        return data;
    }

    public T getBody() {
        return data;
    }
}
