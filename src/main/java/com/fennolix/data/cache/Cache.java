package com.fennolix.data.cache;

import java.util.List;

/**
 * video feed data cache
 */
public interface Cache<T> {

    /**
     * Results come through the callback, not a return value; MemoryCache answers before the call
     * returns.
     */
    void takeBatch(ResultCallback<List<T>> callback);

    void putItems(List<T> list, ResultCallback<Boolean> callback);

    /**
     * judge whether cache holds at least one batch
     * @param callback
     */
    void isFull(ResultCallback<Boolean> callback);

    void clear(ResultCallback<Boolean> callback);

    void hasSpace(ResultCallback<Boolean> callback);
}
