/*
 * Groups one header with a list of entries and serializes them as one JSON object, with the header
 * under "head" and the entries, in insertion order, in an "entries" array.
 */
package com.fennolix.stat.model;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatBatch {
    private StatHeader header;
    private List<StatEntry> entries = new LinkedList<StatEntry>();

    public void addEntry(StatEntry item) {
        entries.add(item);
    }

    public void setHeader(StatHeader header) {
        this.header = header;
    }

    public String toJson() {
        JSONObject root = new JSONObject();
        try {
            // A header must be set first; with none, header.toJson() throws NullPointerException,
            // which the catch below does not handle.
            root.put("head", new JSONObject(header.toJson()));
            JSONArray array = new JSONArray();
            for (StatEntry entry : entries) {
                array.put(new JSONObject(entry.toJson()));
            }
            root.put("entries", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
}
