/*
 * Static entry point for sending statistics: init builds the shared client, and each send call
 * wraps a URL in a StatEvent that combines a lazily built shared header with a new entry carrying
 * the app id, the current user id and the next sequence number. The record is handed to the client
 * on a new thread, where it is dropped without error if init has not run.
 */
package com.fennolix.util;

import android.content.Context;

import com.fennolix.VPFeedData;
import com.fennolix.stat.StatClientBuilder;
import com.fennolix.sync.api.SyncListener;
import com.fennolix.sync.api.Throttle;
import com.fennolix.frog.log.HttpLogUploader;
import com.fennolix.frog.log.SqlLogStore;
import com.fennolix.stat.model.StatEntry;
import com.fennolix.stat.model.StatEvent;
import com.fennolix.stat.model.StatHeader;
import com.fennolix.stat.model.StatRecord;
import com.fennolix.device.DeviceInfoBuilder;

public class StatManager {
    private static SyncListener client;
    private static StatHeader header;
    /**
     * Incremented before use, so the first entry gets sequence number 1.
     */
    private static long seqCounter = 0;

    public static StatRecord createEntry(String url) {
        StatHeader header = getHeader();
        // The five-argument constructor leaves the timestamp unset, so the time is stamped when
        // the entry is first serialized.
        StatEntry entry = new StatEntry(VPFeedData.APP_ID,
                UserInfo.userId,
                nextSeqId(),
                url,
                0
        );
        return new StatEvent(header, entry);
    }

    public static void initHeader() {
        header = DeviceInfoBuilder.buildRequest(
                VPFeedData.getContext(),
                0L,
                "1.0",
                "channel"
        );
    }

    public static void init(Context context, String url) {
        // Replaces any earlier client; the filter returns 150 from count and accepts a
        // type/subtype pair when either value is at least 100.
        client = new StatClientBuilder()
                .setDeviceInfo(new SqlLogStore(context))
                .setEndpoint(new HttpLogUploader(url))
                .setFilter(new Throttle() {
                    @Override
                    public int count() {
                        return 150;
                    }

                    @Override
                    public boolean inRange(int type, int subtype) {
                        return type >= 100 || subtype >= 100;
                    }
                }).build(context);
    }


    public static void send(String url, boolean log) {
        sendEvent(url, log);
    }

    public static void sendEvent(String url, boolean log, String... ext) {
        // Extension pairs are read while i < ext.length - 1, so a lone trailing element is
        // ignored, e.g. ("a","1","b") adds only a=1; empty keys and null values are then dropped
        // by addExtension.
        final StatRecord record = createEntry(url);

        // extensions are passed as key/value pairs
        for (int i = 0; i < ext.length - 1; i += 2) {
            record.addExtension(ext[i], ext[i + 1]);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    if (log) {
                        client.addItem(record, true);
                    } else {
                        client.add(record);
                    }
                }
            }
        }).start();
    }

    public static void sendParams(String url, String... ext) {
        sendEvent(url, false, ext);
    }


    static StatHeader getHeader() {
        if (header == null) {
            initHeader();
        }
        return header;
    }

    public static void track(String url) {
        StatManager.send(url, false);
    }

    private static long nextSeqId() {
        return ++seqCounter;
    }
}
