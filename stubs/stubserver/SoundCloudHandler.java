// Stand-in for SoundCloud's track search (soundcloud.SoundCloudApi, base URL property
// "soundcloud.api.url", default http://api.soundcloud.com). GET /tracks?client_id=&q=&limit=&offset=
// [&linked_partitioning=1] answers, from soundcloud.json, the tracks whose title or user name holds
// q (any case), from offset, at most limit (default 50) of them. With linked_partitioning the reply is
// {"collection": [...], "next_href": <the same search from the next offset>} (next_href only while
// more tracks follow), without it a plain array. No client_id gives 401; any other path 404. A
// track's stream_url is a file of SongFileHandler.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

public final class SoundCloudHandler implements HttpHandler {

    private final LocalServer local;
    private final JsonArray tracks;

    SoundCloudHandler(LocalServer local) throws IOException {
        this.local = local;
        this.tracks = JsonParser.parseString(LocalServer.data("soundcloud.json")).getAsJsonObject().getAsJsonArray("tracks");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        local.record(exchange);
        Map<String, String> params = LocalServer.query(exchange);
        if (!"/tracks".equals(exchange.getRequestURI().getPath())) {
            LocalServer.send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (params.get("client_id") == null || params.get("client_id").isEmpty()) {
            LocalServer.send(exchange, 401, "application/json; charset=utf-8",
                    "{\"errors\":[{\"error_message\":\"401 - Unauthorized\"}]}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String q = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
        int limit = Integer.parseInt(params.getOrDefault("limit", "50"));
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        JsonArray found = new JsonArray();
        for (JsonElement element : tracks) {
            JsonObject track = element.getAsJsonObject();
            // Only the title and user name are searched, as a plain case-insensitive substring,
            // and matches keep file order, whereas SoundCloud's search also looks at other fields
            // and ranks its results; an empty q therefore returns every track.
            if (track.get("title").getAsString().toLowerCase(Locale.ROOT).contains(q)
                    || track.get("user").getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                found.add(track);
            }
        }
        JsonArray collection = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            collection.add(toTrack(found.get(i).getAsJsonObject()));
        }
        if (!"1".equals(params.get("linked_partitioning"))) {
            LocalServer.sendJson(exchange, collection.toString());
            return;
        }
        JsonObject reply = new JsonObject();
        reply.add("collection", collection);
        if (offset + limit < found.size()) {
            reply.addProperty("next_href", local.url() + "tracks?client_id=" + params.get("client_id")
                    + "&linked_partitioning=1&q=" + URLEncoder.encode(params.getOrDefault("q", ""), StandardCharsets.UTF_8)
                    + "&limit=" + limit + "&offset=" + (offset + limit));
        }
        LocalServer.sendJson(exchange, reply.toString());
    }

    private JsonObject toTrack(JsonObject data) {
        String id = data.get("id").getAsString();
        JsonObject user = new JsonObject();
        user.addProperty("username", data.get("user").getAsString());
        user.addProperty("avatar_url", local.url() + "avatars/" + id + ".jpg");
        JsonObject track = new JsonObject();
        track.addProperty("id", data.get("id").getAsLong());
        track.addProperty("kind", "track");
        track.addProperty("title", data.get("title").getAsString());
        track.addProperty("duration", data.get("duration").getAsInt());
        track.addProperty("stream_url", local.url() + "files/soundcloud-" + id + ".mp3");
        track.addProperty("artwork_url", local.url() + "artworks/" + id + "-large.jpg");
        track.add("user", user);
        return track;
    }
}
