// Stand-in for the Last.fm web service (com.syrelia.playerfree.lastfm.LastFmApi, base URL property
// "lastfm.api.url", default http://ws.audioscrobbler.com/): GET 2.0?method=artist.getinfo&api_key=
// &artist=&format=json, answered from lastfm.json. The artist is matched by name, ignoring case; its
// images (small to mega) point at this server. Unknown methods, keys and artists get Last.fm's error
// answers (3, 10, 6).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Answers in JSON whatever the format parameter says, whereas Last.fm sends XML unless format=json
 * is given; it also ignores the mbid, lang and autocorrect parameters, so an artist is found only
 * by its name and never by MusicBrainz id, which the real artist.getinfo accepts.
 */
public final class LastFmHandler implements HttpHandler {

    private static final String[] SIZES = {"small", "medium", "large", "extralarge", "mega"};

    private final LocalServer local;
    private final JsonObject data;

    LastFmHandler(LocalServer local) throws IOException {
        this.local = local;
        this.data = JsonParser.parseString(LocalServer.data("lastfm.json")).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        local.record(exchange);
        Map<String, String> params = LocalServer.query(exchange);
        if (!data.getAsJsonArray("api_keys").contains(new JsonPrimitive(String.valueOf(params.get("api_key"))))) {
            LocalServer.sendJson(exchange, error(10, "Invalid API key - You must be granted a valid key by last.fm"));
            return;
        }
        if (!"artist.getinfo".equals(params.get("method"))) {
            LocalServer.sendJson(exchange, error(3, "Invalid Method - No method with that name in this package"));
            return;
        }
        JsonObject artist = find(params.get("artist"));
        if (artist == null) {
            LocalServer.sendJson(exchange, error(6, "The artist you supplied could not be found"));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/lastfm/i/";
        String file = URLEncoder.encode(artist.get("name").getAsString(), StandardCharsets.UTF_8) + ".png";
        JsonArray images = new JsonArray();
        for (String size : SIZES) {
            JsonObject image = new JsonObject();
            image.addProperty("#text", base + size + "/" + file);
            image.addProperty("size", size);
            images.add(image);
        }
        JsonObject info = artist.deepCopy();
        info.add("image", images);
        JsonObject answer = new JsonObject();
        answer.add("artist", info);
        LocalServer.sendJson(exchange, answer.toString());
    }

    private JsonObject find(String name) {
        for (JsonElement element : data.getAsJsonArray("artists")) {
            JsonObject artist = element.getAsJsonObject();
            if (artist.get("name").getAsString().equalsIgnoreCase(name)) {
                return artist;
            }
        }
        return null;
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("message", message);
        error.add("links", new JsonArray());
        return error.toString();
    }
}
