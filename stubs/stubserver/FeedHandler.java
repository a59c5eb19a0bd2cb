// Stand-in for the short-video feed server (com.fennolix.data.remote.FeedApi, base URL property
// "feed.api.url", default https://api.feedsdk.example/v1/). Answers feeds/init, feeds, feeds/related,
// feeds/comments, feeds/record and feeds/push from feed.json. Every request must carry the signature
// ApiClient adds: sign = md5 of the query parameters as name+value strings (first value of each
// name, sign left out) sorted and joined, with the app's secret appended; otherwise 403.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedHandler implements HttpHandler {

    /** Items in one page of feeds; the client sends no page size. */
    static final int PAGE = 10;

    private final LocalServer local;
    private final JsonObject data;
    /** Next offset into the feed, per device_id + user_id: each feeds call returns the next page. */
    private final Map<String, Integer> cursors = new ConcurrentHashMap<>();
    /** Watch records received, counted per video id; they add to the video's view_count. */
    private final Map<String, Integer> records = new ConcurrentHashMap<>();

    FeedHandler(LocalServer local) throws IOException {
        this.local = local;
        this.data = JsonParser.parseString(LocalServer.data("feed.json")).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        local.record(exchange);
        String body = new String(LocalServer.body(exchange), StandardCharsets.UTF_8);
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        JsonObject app = app(params.get("app_id"));
        if (app == null || params.get("sign") == null || !params.get("sign").equals(sign(params, app.get("secret").getAsString()))) {
            reply(exchange, 403, error("bad sign"));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String op = path.substring(path.indexOf("/feeds") + "/feeds".length());
        JsonObject result = new JsonObject();
        switch (op) {
            case "/init":
                JsonObject init = new JsonObject();
                init.addProperty("app_id", app.get("app_id").getAsString());
                init.add("ad_config", app.get("ad_config"));
                result.add("data", init);
                break;
            case "":
            case "/":
                result.add("data", feed(params));
                break;
            case "/related":
                result.add("data", related(params));
                break;
            case "/comments":
                result.add("data", comments(params.get("video_id")));
                break;
            case "/record":
                result.add("data", record(JsonParser.parseString(body).getAsJsonObject()));
                break;
            case "/push":
                result.add("data", push());
                break;
            default:
                reply(exchange, 404, error("no such path"));
                return;
        }
        reply(exchange, 200, result);
    }

    /** With push_id: that video first, then others of its category. Without: the next page for the caller. */
    private JsonArray feed(Map<String, String> params) {
        JsonArray videos = data.getAsJsonArray("videos");
        JsonArray page = new JsonArray();
        String pushId = params.get("push_id");
        boolean withSrc = "true".equals(params.get("with_src"));
        if (pushId != null && !pushId.isEmpty()) {
            JsonObject pushed = video(pushId);
            if (pushed == null) {
                return page;
            }
            page.add(out(pushed, withSrc));
            for (JsonElement v : videos) {
                JsonObject o = v.getAsJsonObject();
                if (page.size() < PAGE && !o.get("id").getAsString().equals(pushId)
                        && o.get("category_id").equals(pushed.get("category_id"))) {
                    page.add(out(o, withSrc));
                }
            }
            return page;
        }
        String key = params.get("device_id") + "|" + params.get("user_id");
        synchronized (cursors) {
            int offset = cursors.getOrDefault(key, 0);
            for (int i = offset; i < videos.size() && i < offset + PAGE; i++) {
                page.add(out(videos.get(i).getAsJsonObject(), withSrc));
            }
            cursors.put(key, offset + page.size());
        }
        return page;
    }

    /** Same author or same category, in the asked language, without the video itself. */
    private JsonArray related(Map<String, String> params) {
        JsonArray page = new JsonArray();
        for (JsonElement v : data.getAsJsonArray("videos")) {
            JsonObject o = v.getAsJsonObject();
            boolean near = o.getAsJsonObject("user").get("id").getAsString().equals(params.get("author_id"))
                    || o.get("category_id").getAsString().equals(params.get("category_id"));
            if (page.size() < PAGE && near && !o.get("id").getAsString().equals(params.get("video_id"))
                    && o.get("language").getAsString().equals(params.get("language"))) {
                page.add(out(o, true));
            }
        }
        return page;
    }

    /** The video's comments, most liked first. */
    private JsonArray comments(String videoId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("video_id").getAsString().equals(videoId)) {
                found.add(c.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingLong((JsonObject c) -> c.get("like_count").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject c : found) {
            list.add(c);
        }
        return list;
    }

    /** video_ids holds one id or several joined by commas; each is counted once more. */
    private JsonObject record(JsonObject body) {
        JsonObject counts = new JsonObject();
        for (String id : body.get("video_ids").getAsString().split(",")) {
            counts.addProperty(id.trim(), records.merge(id.trim(), 1, Integer::sum));
        }
        return counts;
    }

    /** The newest video. */
    private JsonObject push() {
        JsonObject newest = null;
        for (JsonElement v : data.getAsJsonArray("videos")) {
            JsonObject o = v.getAsJsonObject();
            if (newest == null || o.get("create_time").getAsString().compareTo(newest.get("create_time").getAsString()) > 0) {
                newest = o;
            }
        }
        return out(newest, true);
    }

    private JsonObject out(JsonObject video, boolean withSrc) {
        JsonObject copy = video.deepCopy();
        copy.addProperty("view_count", video.get("view_count").getAsLong() + records.getOrDefault(video.get("id").getAsString(), 0));
        if (!withSrc) {
            copy.remove("src");
        }
        return copy;
    }

    private JsonObject video(String id) {
        for (JsonElement v : data.getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsString().equals(id)) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject app(String appId) {
        for (JsonElement a : data.getAsJsonArray("apps")) {
            if (a.getAsJsonObject().get("app_id").getAsString().equals(appId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** The client's rule: name+value of each parameter (first value; a bare name has the value "null"), sorted, joined, secret appended, md5 in hex. */
    static String sign(Map<String, String> params, String secret) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("sign")) {
                keys.add(e.getKey() + e.getValue());
            }
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k);
        }
        sb.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query parameters in order, first value of each name kept; a name without '=' maps to null. */
    private static Map<String, String> params(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!params.containsKey(key)) {
                params.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return o;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        LocalServer.send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
