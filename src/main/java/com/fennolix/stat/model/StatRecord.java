/*
 * Common contract for records that accept string extensions and serialize to a JSON string.
 */
package com.fennolix.stat.model;

import org.json.JSONException;

public interface StatRecord {
    StatRecord addExtension(String key, String value);

    String toJson() throws JSONException;
}
