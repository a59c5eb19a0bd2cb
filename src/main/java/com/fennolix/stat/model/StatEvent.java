/*
 * Pairs a header with one entry as a StatRecord, nesting their JSON under "header" and "entry";
 * the JSON constructor reads those same two keys back.
 */
package com.fennolix.stat.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatEvent implements StatRecord {
    private final StatHeader header;
    private final StatEntry entry;

    public StatEvent(StatHeader header, StatEntry entry) {
        this.header = header;
        this.entry = entry;
    }

    public StatEvent(JSONObject json) throws JSONException {
        this.header = new StatHeader(json.getJSONObject("header"));
        this.entry = new StatEntry(json.getJSONObject("entry"));
    }

    public StatHeader getHeader() {
        return header;
    }

    public StatEntry getEntry() {
        return entry;
    }

    @Override
    public StatRecord addExtension(String key, String value) {
        // Empty or null keys and null values are dropped without error, and extensions go only to
        // the entry, never to the header.
        if (!TextUtils.isEmpty(key) && value != null) {
            this.entry.addExtension(key, value);
        }
        return this;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("header", new JSONObject(header.toJson()));
        object.put("entry", new JSONObject(entry.toJson()));
        return object.toString();
    }

}
