/*
 * Sends a page of records to a server and reports which of them arrived. Each value is parsed as
 * StatEvent JSON, and the entries are grouped by equal StatHeader. One StatBatch is built per
 * header and sent as gzipped JSON with PUT. Keys from batches answered with HTTP 200 are returned.
 * Records that fail to parse and batches that fail are left out, so the caller keeps them.
 */
package com.fennolix.frog.log;

import android.util.Log;
import android.util.Pair;

import com.fennolix.sync.api.KeyExtractor;
import com.fennolix.stat.model.StatBatch;
import com.fennolix.stat.model.StatEntry;
import com.fennolix.stat.model.StatEvent;
import com.fennolix.stat.model.StatHeader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpLogUploader implements KeyExtractor {

    /**
     * The string is turned into a URL on each post. If it is not a valid URL, every batch fails
     * and no keys are returned.
     */
    private final String endPoint;

    /**
     * Convenience wrapper making http uploads simple
     */
    public HttpLogUploader(String endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * @param page {key, value} of json with raw json.
     * @return the keys whose records were posted successfully.
     */
    @Override
    public Collection<String> extractKeys(List<Pair<String, String>> page) {
        Collection<String> keys;
        try {
            keys = postBatches(page);
        } catch (Exception e) {
            // Any failure returns an empty set, which makes the caller remove nothing and stop its
            // flush loop.
            keys = new HashSet<>();
        }
        return keys;
    }

    private Collection<String> postBatches(List<Pair<String, String>> page) throws IOException {

        // records grouped by header: the keys of the group and their entries
        Map<StatHeader, Pair<Set<String>, List<StatEntry>>> batches = new HashMap<>();

        for (Pair<String, String> v : page) {
            // Gives null when the JSON does not parse. Such keys never enter the result, so the
            // caller keeps them.
            StatEvent r = parseRecord(v.second);

            if (r != null) {
                boolean found = false;
                // Headers are matched with equals by scanning the keys, which costs one comparison
                // per existing group for each record.
                for (StatHeader header : batches.keySet()) {
                    if (header.equals(r.getHeader())) {
                        Pair<Set<String>, List<StatEntry>> batch = batches.get(header);
                        batch.second.add(r.getEntry());
                        batch.first.add(v.first);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    Set<String> keys = new HashSet<>();
                    List<StatEntry> entries = new LinkedList<>();
                    keys.add(v.first);
                    entries.add(r.getEntry());
                    Pair<Set<String>, List<StatEntry>> pair = new Pair<>(keys, entries);
                    // The first record with a given header starts a group, and later matching
                    // records add to its key set and entry list.
                    batches.put(r.getHeader(), pair);
                }
            }
        }

        // Collects keys from every batch that succeeds; a failed batch does not affect the others.
        Set<String> total = new HashSet<>();

        for (Map.Entry<StatHeader, Pair<Set<String>, List<StatEntry>>> v : batches.entrySet()) {
            StatBatch batch = new StatBatch();
            batch.setHeader(v.getKey());
            for (StatEntry e : v.getValue().second) {
                batch.addEntry(e);
            }

            try {
                // Only status 200 counts as success, so 201 or 204 leave those keys unsent.
                if (postJson(batch.toJson())) {
                    total.addAll(v.getValue().first);
                }
            } catch (Exception e) {
                // An exception here, including one from building the JSON, drops only that batch's
                // keys.
                e.printStackTrace();
            }
        }

        return total;
    }

    private boolean postJson(String json) throws IOException {
        boolean success = false;
        // A newline is added and the text is encoded as UTF-8 before compression.
        byte[] raw = (json + "\n").getBytes("utf-8");
        Log.e("gzy", "DefaultJSONFrogPoster->post: data:" + json);

        // post data to url
        HttpURLConnection conn = openConnection();

        GZIPOutputStream cos = null;
        try {
            conn.connect();
            cos = new GZIPOutputStream(conn.getOutputStream());
            cos.write(raw);
            cos.flush();
            // Closing the gzip stream writes its trailer, and the field is set to null so finally
            // does not close it again; the response code is read only after the body is complete.
            cos.close();
            cos = null;
            success = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            if (cos != null) {
                try {
                    cos.close();
                } catch (IOException ignored) {
                }
            }
            // Runs whether or not the post succeeded.
            conn.disconnect();
        }

        return success;
    }

    private HttpURLConnection openConnection() throws IOException {
        URL url = new URL(endPoint);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setDoOutput(true);
        // Sends a PUT with a gzip body and allows 10 seconds each for connecting and reading.
        conn.setRequestMethod("PUT");
        conn.setUseCaches(false);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        conn.setRequestProperty("Content-Encoding", "gzip");
        return conn;
    }

    private StatEvent parseRecord(String second) {
        StatEvent result = null;
        try {
            result = new StatEvent(new JSONObject(second));
        } catch (JSONException e) {
        }
        return result;
    }
}
