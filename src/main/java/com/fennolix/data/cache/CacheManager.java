/*
 * Lazily builds one process-wide holder for a MemoryCache, using double-checked locking on a
 * volatile field; the Context passed on the first getInstance call is kept and contexts passed on
 * later calls are ignored.
 */
package com.fennolix.data.cache;

import android.content.Context;

public class CacheManager {

    private static volatile CacheManager instance = null;

    private Cache cache;
    private Context context;

    private CacheManager(Context ctx) {
        context = ctx;
        cache = new MemoryCache<>();
    }

    public static CacheManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(ctx);
                }
            }
        }
        return instance;
    }


    public Cache getCache() {
        return cache;
    }
}
