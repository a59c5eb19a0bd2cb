/*
 * Collects three optional collaborators for a SyncListener and, in build, fills each one left
 * unset with a default: a SqlLogStore over the given context, an HttpLogUploader whose URL comes
 * from the stat.upload.url system property or a built-in default, and a TimedFlushPolicy. The
 * three are then passed to a new AsyncLogger in that order.
 */
package com.fennolix.stat;

import android.content.Context;

import com.fennolix.sync.api.KeyExtractor;
import com.fennolix.sync.api.SyncListener;
import com.fennolix.sync.api.SyncStore;
import com.fennolix.sync.api.Throttle;
import com.fennolix.frog.log.AsyncLogger;
import com.fennolix.frog.log.HttpLogUploader;
import com.fennolix.frog.log.SqlLogStore;
import com.fennolix.frog.log.TimedFlushPolicy;

public class StatClientBuilder {
    private SyncStore deviceInfo;
    private KeyExtractor endpoint;
    private Throttle filter;


    public StatClientBuilder setDeviceInfo(SyncStore deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public StatClientBuilder setEndpoint(KeyExtractor endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public StatClientBuilder setFilter(Throttle filter) {
        this.filter = filter;
        return this;
    }

    public SyncListener build(Context context) {
        // Defaults are written back into the builder's fields, so a later build on the same
        // builder reuses those same instances.
        if (deviceInfo == null) {
            deviceInfo = new SqlLogStore(context);
        }
        if (endpoint == null) {
            endpoint = new HttpLogUploader(System.getProperty("stat.upload.url", "http://log.example/statV2"));
        }
        if (filter == null) {
            filter = new TimedFlushPolicy();
        }
        return new AsyncLogger(deviceInfo, endpoint, filter);
    }
}
