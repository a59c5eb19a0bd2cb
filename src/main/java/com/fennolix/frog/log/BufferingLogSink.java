/*
 * Turns each record into JSON and writes it to the store under a key made of the time and a random
 * number. The in-memory map keeps only the records the store failed to save. After each record,
 * the throttle is asked, with the map size and the store size, whether to flush. A flush gathers a
 * page, hands it to the KeyExtractor, and deletes the returned keys from the map and the store. It
 * keeps gathering pages while full pages go through completely. The class takes no locks of its
 * own; AsyncLogger synchronizes on the instance around each call.
 */
package com.fennolix.frog.log;

import android.text.TextUtils;
import android.util.Pair;

import com.fennolix.sync.api.KeyExtractor;
import com.fennolix.sync.api.SyncListener;
import com.fennolix.sync.api.SyncStore;
import com.fennolix.sync.api.Throttle;
import com.fennolix.stat.model.StatRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

/**
 * Logs uploader
 */
class BufferingLogSink implements SyncListener {

    private final Random random = new Random();

    /**
     * Keys are "millis-random" strings and values are record JSON; trimBuffer keeps the size near
     * maxBufferSize.
     */
    final Map<String, String> buffer = new HashMap<>();
    private final int maxBufferSize = 1024;

    private final SyncStore store;
    private final KeyExtractor uploader;
    private final Throttle policy;

    /**
     * Buffers logs and asks the policy when to flush them.
     */
    BufferingLogSink(SyncStore store, KeyExtractor uploader, Throttle policy) {
        this.store = store;
        this.uploader = uploader;
        this.policy = policy;
    }

    @Override
    public void add(StatRecord item) {
        // Any Throwable is dropped, including one from the store or from an inline flush, so add
        // never throws.
        try {
            bufferRecord(item);
        } catch (Throwable t) {

        }
    }

    @Override
    public void addItem(StatRecord item, boolean flush) {
    }

    @Override
    public void flush() {
        try {
            uploadPending();
        } catch (Throwable t) {

        }

    }

    private void bufferRecord(StatRecord item) {
        String val = null;
        try {
            // A JSONException leaves val null, and the empty check below then skips the record.
            val = item.toJson();
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(val)) {
            // For example, millis 1234 and random -7 give "1234--7". Two records in the same
            // millisecond differ only by the random part, and equal keys would replace each other
            // in the map.
            String key = String.format(Locale.CHINA, "%d-%d", System.currentTimeMillis(), random.nextInt());

            // keep the record in memory only when the store rejects it
            if (!saveToStore(key, val)) {
                // Trimming comes before the put. At 1024 entries, the 102 smallest keys (1024/10)
                // are removed, leaving 922 plus the new one.
                trimBuffer(buffer, maxBufferSize, maxBufferSize / 10);
                buffer.put(key, val);
            }
            // Checked for every stored record, whether it went to the store or the map, so
            // store.size() runs once per record.
            if (policy.inRange(buffer.size(), store.size())) {
                // This flush runs right away on the calling thread.
                flush();
            }
        }
    }

    private void uploadPending() {
        try {
            List<Pair<String, String>> page = collectPending();
            while (!page.isEmpty()) {
                // The extractor returns the keys it accepted, and those are removed even when the
                // rest of the page failed.
                Collection<String> sent = uploader.extractKeys(page);
                removeSent(sent);
                // keep going only while full pages are sent completely
                if (null != sent && sent.size() == page.size() && sent.size() >= policy.count()) {
                    page = collectPending();
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // An exception ends this flush, and records not yet removed stay for the next one.
            e.printStackTrace();
        }
    }

    /* Pull out any data that hasn't been sent */
    private List<Pair<String, String>> collectPending() {
        // Works on a copy so that store rows can be subtracted without changing buffer.
        Map<String, String> sent = new HashMap<>();
        sent.putAll(buffer);
        // Reads without evicting, so rows are deleted only after a send succeeds, through
        // removeSent.
        List<Pair<String, String>> sql = loadFromStore();
        for (Pair<String, String> v : sql) {
            // Drops map entries whose key is also in the store page, so no key appears twice in
            // one page.
            sent.remove(v.first);
        }
        for (Map.Entry<String, String> v : sent.entrySet()) {
            // Map records are added after the store rows, so a page can be longer than count. For
            // example, 100 store rows plus 5 in memory give 105.
            sql.add(new Pair(v.getKey(), v.getValue()));
        }
        return sql;
    }

    /* Removes sent data from buffers and db */
    private void removeSent(Collection<String> sent) {
        if (null != sent && !sent.isEmpty()) {
            for (String k : sent) {
                buffer.remove(k);
            }
            // The store receives the whole collection, including keys that were only in memory.
            store.remove(sent);
        }
    }

    private List<Pair<String, String>> loadFromStore() {

        List<Pair<String, String>> sql;
        try {
            sql = store.loadPage(policy.count(), false);
        } catch (Exception e) {
            // If the store fails, the page is made up of in-memory records alone.
            sql = new LinkedList<>();
        }

        return sql;
    }

    /* Persists a record to the store; false when the store fails */
    private boolean saveToStore(String key, String val) {
        boolean handle = false;
        try {
            store.put(key, val);
            handle = true;
        } catch (Exception e) {
        }
        return handle;
    }

    private void trimBuffer(Map<String, String> buffer, int maxBufferSize, int maxTrimSize) {
        if (null != buffer && buffer.size() >= maxBufferSize) {
            List<String> keys = new ArrayList<>(buffer.keySet());
            // ensure sort order
            Collections.sort(keys);
            // Removes at most maxTrimSize keys; the last bound matters only if maxTrimSize is
            // larger than maxBufferSize.
            for (int i = 0; i < keys.size() && i < maxTrimSize && i < maxBufferSize; i++) {
                buffer.remove(keys.get(i));
            }
        }
    }
}
