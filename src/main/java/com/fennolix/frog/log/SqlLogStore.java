/*
 * Puts the SyncStore interface on top of LogDatabase. Every method is synchronized on the store,
 * so calls from different threads run one at a time. loadPage can also delete the rows it returns
 * when eviction is true.
 */
package com.fennolix.frog.log;

import android.content.Context;
import android.util.Pair;

import com.fennolix.sync.api.SyncStore;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLite-backed store of key/value log records.
 */
public class SqlLogStore implements SyncStore {

    private LogDatabase database;

    /**
     * The context is used only to build the LogDatabase; the second constructor does not keep it.
     */
    public SqlLogStore(Context context) {
        this(context, new LogDatabase(context));
    }

    public SqlLogStore(Context context, LogDatabase database) {
        this.database = database;
    }

    /**
     * Adds a record to the database.
     */
    @Override
    public synchronized void put(String key, String val) {
        database.insert(key, val);
    }

    @Override
    public synchronized List<Pair<String, String>> loadPage(int pageSize, boolean eviction) {

        // newest records first
        List<Pair<String, String>> result = database.fetchRecords(pageSize);

        // With eviction, rows are deleted right after they are read, so they exist only in the
        // returned list. BufferingLogSink passes false.
        if (eviction) {
            Set<String> keys = new HashSet<>();
            for (Pair<String, String> v : result) {
                keys.add(v.first);
            }
            // remove is synchronized on the same instance, and Java monitors are reentrant, so
            // this call does not block itself.
            remove(keys);
        }

        return result;
    }

    @Override
    public synchronized void remove(Collection<String> sent) {
        database.deleteKeys(sent);
    }

    @Override
    public synchronized int size() {
        return database.count();
    }
}
