/*
 * Keeps feed items in an in-memory FIFO list guarded by this object's monitor. It accepts whole
 * lists only while they fit under a capacity of 40 and hands items out from the front in batches
 * of 8. isFull tells a caller whether takeBatch can currently succeed. Every method reports its
 * outcome through a ResultCallback rather than a return value.
 */
package com.fennolix.data.cache;

import com.fennolix.data.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MemoryCache<FeedItem> implements Cache<FeedItem> {

    private LinkedList<FeedItem> items;
    private int batchSize = 8; //一次读取的数量 -- 默认是8条
    private int capacity = 40;

    public MemoryCache() {
        items = new LinkedList<FeedItem>();
    }

    /**
     * 存数据之前判断内存是否足够
     * @param list
     * @param callback
     */
    @Override
    synchronized public void putItems(List<FeedItem> list, ResultCallback<Boolean> callback) {
        Logger.debug("dbg", "MemoryCache->putCache: size:" + list.size());
        // All-or-nothing check: holding 35 items, a list of 6 gives 41 > 40, so nothing is added
        // and the callback gets false.
        if ((capacity < list.size() + items.size())) {
            if (callback == null) {
                return;
            }
            callback.onDone(false, null);
            return;
        }
        items.addAll(list);
        if (callback != null) {
            callback.onDone(true, null);
        }
    }

    @Override
    synchronized public void isFull(ResultCallback<Boolean> callback) {
        if (callback != null) {
            callback.onDone(items.size() >= batchSize, null);
        }
    }

    @Override
    synchronized public void takeBatch(ResultCallback<List<FeedItem>> callback) {

        // Fewer than batchSize items yields a null result with an error and leaves the list
        // untouched.
        if (items.size() < batchSize) {
            if (callback != null) {
                callback.onDone(null, new Throwable("cache not enough."));
            }
            return;
        } else {
            List<FeedItem> first = Collections.synchronizedList(new ArrayList<FeedItem>());
            //取出前batchSize个元素
            first.addAll(items.subList(0, batchSize));

            if (callback != null) {
                //从缓存中删除取出的元素
                items.removeAll(first);
                if (callback != null) {
                    callback.onDone(first, null);
                }
            }
        }
    }

    /**
     * clear cache
     * @param callback
     */
    @Override
    synchronized public void clear(ResultCallback<Boolean> callback) {
        items.clear();
        if (callback != null) {
            callback.onDone(true, null);
        }
    }

    @Override
    public void hasSpace(ResultCallback<Boolean> callback) {
        if (callback != null) {
            int size;
            // Only the size read holds the lock, so here the callback runs outside the monitor,
            // unlike in the synchronized methods.
            synchronized (this) {
                size = items.size();
            }
            if (size >= 20) {
                callback.onDone(false, null);
            } else {
                callback.onDone(true, null);
            }
        }
    }
}
