// Stand-in for YouTube: the Data API v3 (onlinemusic.ytmodule.YoutubeConnector, base URL property
// "youtube.api.url", default https://www.googleapis.com/youtube/v3/) and the watch page that
// extractor.YouTubeStreamExtractor reads (property "youtube.url", default https://www.youtube.com/).
// From youtube.json (videos; playlists, each with its owner account or none):
//   playlistItems?playlistId=&maxResults=&pageToken=  the playlist's videos in order, one page; 404 for an unknown list
//   search?q=&maxResults=&pageToken=                  the videos whose title holds every word of q, one page
//   playlists?mine=true&maxResults=                   the playlists of the signed-in account; the account is
//                                                     the bearer token (the credential stand-in hands out the
//                                                     account name as its token); 401 without one
//   watch?v=                                          the video's streams as {"video_streams": [{url, format, resolution}]}
// A page holds maxResults items (default 5, at most 50); nextPageToken names the offset of the next one.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class YouTubeHandler implements HttpHandler {

    private final LocalServer local;
    private final JsonObject data;

    YouTubeHandler(LocalServer local) throws IOException {
        this.local = local;
        this.data = JsonParser.parseString(LocalServer.data("youtube.json")).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        local.record(exchange);
        Map<String, String> params = LocalServer.query(exchange);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/watch")) {
            watch(exchange, params.get("v"));
            return;
        }
        String op = path.substring(path.lastIndexOf('/') + 1);
        List<JsonObject> found = new ArrayList<>();
        switch (op) {
            case "playlistItems": {
                JsonObject playlist = find(data.getAsJsonArray("playlists"), params.get("playlistId"));
                if (playlist == null) {
                    error(exchange, 404, "playlistNotFound");
                    return;
                }
                for (JsonElement id : playlist.getAsJsonArray("videos")) {
                    JsonObject snippet = snippet(find(data.getAsJsonArray("videos"), id.getAsString()));
                    JsonObject resource = new JsonObject();
                    resource.addProperty("kind", "youtube#video");
                    resource.addProperty("videoId", id.getAsString());
                    snippet.add("resourceId", resource);
                    snippet.addProperty("playlistId", playlist.get("id").getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", "youtube#playlistItem");
                    item.add("snippet", snippet);
                    found.add(item);
                }
                break;
            }
            case "search": {
                // A video matches only when its lowercased title contains every word of q, and
                // matches keep file order, whereas YouTube ranks search results by relevance and
                // looks beyond titles; an empty q splits into one empty word, so every video
                // matches.
                String[] words = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
                for (JsonElement element : data.getAsJsonArray("videos")) {
                    JsonObject video = element.getAsJsonObject();
                    String title = video.get("title").getAsString().toLowerCase(Locale.ROOT);
                    boolean match = true;
                    for (String word : words) {
                        match &= title.contains(word);
                    }
                    if (match) {
                        JsonObject id = new JsonObject();
                        id.addProperty("kind", "youtube#video");
                        id.addProperty("videoId", video.get("id").getAsString());
                        JsonObject item = new JsonObject();
                        item.addProperty("kind", "youtube#searchResult");
                        item.add("id", id);
                        item.add("snippet", snippet(video));
                        found.add(item);
                    }
                }
                break;
            }
            case "playlists": {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                // Only mine=true is served: a channelId or id filter, which YouTube answers
                // without sign-in, gets 401 here, and the bearer token is read as the account name
                // rather than verified.
                if (!"true".equals(params.get("mine")) || auth == null || !auth.startsWith("Bearer ")) {
                    error(exchange, 401, "Login Required");
                    return;
                }
                String account = auth.substring("Bearer ".length());
                for (JsonElement element : data.getAsJsonArray("playlists")) {
                    JsonObject playlist = element.getAsJsonObject();
                    if (!playlist.get("owner").isJsonNull() && playlist.get("owner").getAsString().equals(account)) {
                        JsonObject snippet = new JsonObject();
                        snippet.addProperty("title", playlist.get("title").getAsString());
                        snippet.add("thumbnails", thumbnails(playlist.getAsJsonArray("videos").get(0).getAsString()));
                        JsonObject item = new JsonObject();
                        item.addProperty("kind", "youtube#playlist");
                        item.addProperty("id", playlist.get("id").getAsString());
                        item.add("snippet", snippet);
                        found.add(item);
                    }
                }
                break;
            }
            default:
                error(exchange, 404, "notFound");
                return;
        }
        int size = Math.min(50, Integer.parseInt(params.getOrDefault("maxResults", "5")));
        String token = params.get("pageToken");
        int offset = 0;
        // Tokens here are readable, as offset5 for the page after five items, whereas YouTube
        // issues opaque tokens; any token not starting with offset gets 400.
        if (token != null && !token.isEmpty()) {
            if (!token.startsWith("offset")) {
                error(exchange, 400, "invalidPageToken");
                return;
            }
            offset = Integer.parseInt(token.substring("offset".length()));
        }
        JsonArray items = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + size; i++) {
            items.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        if (offset + size < found.size()) {
            reply.addProperty("nextPageToken", "offset" + (offset + size));
        }
        JsonObject pageInfo = new JsonObject();
        // totalResults is the exact count of matches, whereas YouTube gives only an estimate for
        // searches.
        pageInfo.addProperty("totalResults", found.size());
        pageInfo.addProperty("resultsPerPage", size);
        reply.add("pageInfo", pageInfo);
        reply.add("items", items);
        LocalServer.sendJson(exchange, reply.toString());
    }

    private void watch(HttpExchange exchange, String videoId) throws IOException {
        if (find(data.getAsJsonArray("videos"), videoId) == null) {
            LocalServer.send(exchange, 404, "text/plain", "Video unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray streams = new JsonArray();
        for (String resolution : new String[]{"360p", "720p"}) {
            JsonObject stream = new JsonObject();
            stream.addProperty("url", local.url() + "videoplayback?v=" + videoId + "&res=" + resolution);
            stream.addProperty("format", 0);
            stream.addProperty("resolution", resolution);
            streams.add(stream);
        }
        JsonObject page = new JsonObject();
        page.add("video_streams", streams);
        LocalServer.sendJson(exchange, page.toString());
    }

    private JsonObject snippet(JsonObject video) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", video.get("title").getAsString());
        snippet.addProperty("channelTitle", video.get("channel").getAsString());
        snippet.add("thumbnails", thumbnails(video.get("id").getAsString()));
        return snippet;
    }

    private JsonObject thumbnails(String videoId) {
        JsonObject thumbnails = new JsonObject();
        for (String size : new String[]{"default", "high"}) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", local.url() + "vi/" + videoId + "/" + size + ".jpg");
            thumbnails.add(size, thumbnail);
        }
        return thumbnails;
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void error(HttpExchange exchange, int code, String reason) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", reason);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        LocalServer.send(exchange, code, "application/json; charset=utf-8",
                reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
