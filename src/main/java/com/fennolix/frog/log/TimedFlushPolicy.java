package com.fennolix.frog.log;

import com.fennolix.sync.api.Throttle;

import java.util.concurrent.TimeUnit;

/**
 * Default throttle for upload policy of events, we will batch 100 events and post to server
 * Default check that performed per event add, will ask size for underlined store and if size is at least
 * 100 events or time difference between last flush passed 5 minutes, we will return true to uploader call.
 */

public class TimedFlushPolicy implements Throttle {

    private static final long FLUSH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);
    private long lastFlushTime;

    /**
     * Looks at both sizes as well as the time since the last flush.
     *
     * @param before number of records held in memory
     * @param after  number of records in the store
     * @return true when a flush should run now
     */
    @Override
    public boolean inRange(int before, int after) {

        // A flush is due once either the memory count or the store count reaches 100.
        boolean conditionA = after >= 100 || before >= 100;
        // lastFlushTime starts at 0, so the first call always returns true.
        boolean conditionB = System.currentTimeMillis() - lastFlushTime > FLUSH_INTERVAL_MS;
        if (conditionA || conditionB) {
            // Returning true resets the timer, on the basis that the caller flushes next.
            lastFlushTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int count() {
        // This value is also the page size used when loading from the store.
        return 100;
    }
}
