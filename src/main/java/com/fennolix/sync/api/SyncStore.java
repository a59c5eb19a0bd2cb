/*
 * String key/value store for report data: counted, read in sized pages, written per key and
 * removed by sets of keys.
 */
package com.fennolix.sync.api;

import android.util.Pair;

import java.util.Collection;
import java.util.List;

/**
 * 上报数据的存取类
 */
public interface SyncStore {

    public int size();
    public List<Pair<String, String>> loadPage(int size, boolean expectedFirst);

    /**
     * 放入一个键值
     */
    public void put(String key, String value);

    /**
     * 移除一组key
     */
    public void remove(Collection<String> keys);
}
