/*
 * Holds one statistics entry (ids, sequence number, URL, net code, timestamp and string
 * extensions) and converts it to and from a flat JSON object with the same keys, so toJson output
 * can be read back by the JSON constructor.
 */
package com.fennolix.stat.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatEntry {
    final String appId;
    final String userId;
    final long seqId;
    final String url;
    final int net;
    long timestamp;

    public StatEntry(String appId, String userId, long seqId, String url, int net, long timestamp) {
        this.appId = appId;
        this.userId = userId;
        this.seqId = seqId;
        this.url = url;
        this.net = net;
        this.timestamp = timestamp;
    }

    /**
     * Missing appId, userId, timestamp, seqId, net or extensions keys throw JSONException; a
     * missing url becomes the empty string, and extension values are read back as strings.
     */
    public StatEntry(JSONObject json) throws JSONException {
        this.appId = json.getString("appId");
        this.userId = json.getString("userId");
        this.timestamp = json.getLong("timestamp");
        this.seqId = json.getLong("seqId");
        this.url = json.optString("url");
        this.net = json.getInt("net");
        JSONObject extension = json.getJSONObject("extensions");
        Iterator<String> keys = extension.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            extensions.put(key, extension.optString(key));
        }
    }

    /**
     * Passes -1 as the timestamp, which toJson replaces with the current time on first
     * serialization.
     */
    public StatEntry(String appId, String userId, long seqId, String url, int net) {
        this(appId, userId, seqId, url, net, -1);
    }

    /**
     * Field initializers run before any constructor body, so the JSON constructor can fill this
     * map despite its later position.
     */
    final Map<String, String> extensions = new HashMap<String, String>();

    public StatEntry addExtension(String key, String value) {
        extensions.put(key, value);
        return this;
    }

    public String toJson() throws JSONException {
        // The stamped time is stored, so later calls repeat the same value instead of taking a new
        // one.
        if (timestamp == -1) {
            timestamp = System.currentTimeMillis();
        }
        JSONObject object = new JSONObject();
        object.put("appId", this.appId);
        object.put("userId", this.userId);
        object.put("timestamp", this.timestamp);
        object.put("seqId", this.seqId);
        object.put("url", this.url);
        object.put("net", this.net);
        object.put("extensions", new JSONObject(this.extensions));
        return object.toString();
    }
}
