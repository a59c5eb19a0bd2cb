// Stand-in for the music backend (com.syrelia.playerfree.net.MusicApi, one interface on three bases):
// H1 property "music.api.url" (default https://backend-one.example/music/), here /music/; H2 property
// "music.api2.url" (default http://backend-two.example/), here /api2/; H3 property "music.sm.url"
// (default http://backend-three.example/sm/), here /sm/. Every base answers every MusicApi path:
// update, download, plist, ratings, sheild, control, theme, hot_words, search, contents/hotwords,
// codeInfo and isInIplib, from music.json and music-plist-<LANG>.json (LANG as the request's l, upper
// case; a language without its own file gets music-plist-ONLINEMUSIC.json). A theme's img in music.json
// is a path on this server (ImageHandler draws the image); theme answers it as a full URL.
// Versions: a data object carrying "min_version" / "max_version" is left out of the answer when the
// request's version (version, or app_version_code for control) lies outside that range; the two keys
// are never sent. update answers the newest release, and as force_version the highest "forced_up_to"
// among the releases newer than the asking version (0 if none). download is true when the version is
// listed for the install kind (organic=1: organic_versions, else non_organic_versions) of "versions",
// which sheild sends whole. ratings, codeInfo and isInIplib look up the longest listed address prefix
// (rating_ips, ip_countries, ip_lib): ratings for the ip parameter, the other two for the caller's own
// address; an address not listed gets show_rate false, no country_code and result 0. A missing or non-numeric version (or l for
// plist, ip for ratings) gets 400, any other path 404. While the system property "music.api.down" is
// "true" every request gets 503 (the server is down); it is recorded all the same.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Map.Entry;

public final class MusicApiHandler implements HttpHandler {

    /** The three bases' paths on this server, each registered with one handler. */
    static final String[] BASES = {"/music/", "/api2/", "/sm/"};

    private final LocalServer local;
    private final JsonObject data;

    MusicApiHandler(LocalServer local) throws IOException {
        this.local = local;
        this.data = JsonParser.parseString(LocalServer.data("music.json")).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        local.record(exchange);
        if ("true".equals(System.getProperty("music.api.down"))) {
            reply(exchange, 503, "{\"code\":503,\"message\":\"down\"}");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String op = path.substring(path.indexOf('/', 1) + 1);
        Map<String, String> params = LocalServer.query(exchange);
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject answer;
        try {
            switch (op) {
                case "update":
                    answer = ok(update(number(params, "version")));
                    break;
                case "download":
                    answer = ok(download(number(params, "version"), "1".equals(params.get("organic"))));
                    break;
                case "plist":
                    answer = plist(number(params, "version"), required(params, "l"));
                    break;
                case "ratings":
                    JsonObject rate = new JsonObject();
                    rate.addProperty("show_rate", Boolean.parseBoolean(lookup("rating_ips", required(params, "ip"))));
                    answer = ok(rate);
                    break;
                case "sheild":
                    answer = ok(data.get("versions").deepCopy());
                    break;
                case "control":
                    answer = last(forVersion(data.get("control"), number(params, "app_version_code")));
                    answer.addProperty("code", 0);
                    break;
                case "theme":
                    answer = new JsonObject();
                    answer.addProperty("code", 0);
                    JsonArray themes = forVersion(data.get("themes"), number(params, "version")).getAsJsonArray();
                    for (JsonElement theme : themes) {
                        JsonObject image = theme.getAsJsonObject();
                        image.addProperty("img", local.url() + image.get("img").getAsString());
                    }
                    answer.add("datas", themes);
                    break;
                case "hot_words":
                    StringBuilder words = new StringBuilder();
                    for (JsonElement word : forVersion(data.get("hot_words"), number(params, "version")).getAsJsonArray()) {
                        words.append(words.length() == 0 ? "" : ",").append(word.getAsJsonObject().get("word").getAsString());
                    }
                    answer = ok(new JsonPrimitive(words.toString()));
                    break;
                case "search":
                    answer = ok(last(forVersion(data.get("hot_word_ads"), number(params, "version"))));
                    break;
                case "contents/hotwords":
                    JsonObject list = new JsonObject();
                    list.add("hotwords", forVersion(data.get("hotword_contents"), number(params, "version")));
                    answer = ok(list);
                    break;
                case "codeInfo":
                    number(params, "version");
                    JsonObject info = new JsonObject();
                    info.addProperty("country_code", lookup("ip_countries", ip));
                    answer = new JsonObject();
                    answer.add("result", info);
                    break;
                case "isInIplib":
                    answer = new JsonObject();
                    String listed = lookup("ip_lib", ip);
                    answer.addProperty("result", listed == null ? 0 : Integer.parseInt(listed));
                    break;
                default:
                    reply(exchange, 404, "{\"code\":404,\"message\":\"no such path\"}");
                    return;
            }
        } catch (IllegalArgumentException e) {
            reply(exchange, 400, "{\"code\":400,\"message\":\"" + e.getMessage() + "\"}");
            return;
        }
        reply(exchange, 200, answer.toString());
    }

    /** The newest release for this version, and the highest forced version among the newer releases. */
    private JsonObject update(int version) {
        JsonObject update = data.getAsJsonObject("update");
        JsonObject latest = null;
        int force = 0;
        for (JsonElement element : update.getAsJsonArray("releases")) {
            JsonObject release = element.getAsJsonObject();
            int code = release.get("version_code").getAsInt();
            if (latest == null || code > latest.get("version_code").getAsInt()) {
                latest = release;
            }
            if (code > version && release.has("forced_up_to")) {
                force = Math.max(force, release.get("forced_up_to").getAsInt());
            }
        }
        JsonObject config = new JsonObject();
        config.add("youtube_data_api", update.get("youtube_data_api"));
        config.add("path", update.get("path"));
        config.add("content", latest.get("content"));
        config.addProperty("force_version", force);
        config.addProperty("latest_version", latest.get("version_code").getAsInt());
        return config;
    }

    private JsonPrimitive download(int version, boolean organic) {
        JsonObject versions = data.getAsJsonObject("versions");
        boolean enabled = false;
        for (JsonElement listed : versions.getAsJsonArray(organic ? "organic_versions" : "non_organic_versions")) {
            enabled |= listed.getAsInt() == version;
        }
        return new JsonPrimitive(enabled);
    }

    /** The sections of the asked language for this version. */
    private JsonObject plist(int version, String language) throws IOException {
        String file = "music-plist-" + language.toUpperCase() + ".json";
        if (LocalServer.class.getResource(file) == null) {
            file = "music-plist-ONLINEMUSIC.json";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("datas", forVersion(JsonParser.parseString(LocalServer.data(file)), version));
        return answer;
    }

    /** The value of the longest address prefix listed under key in music.json that ip starts with, or null. */
    private String lookup(String key, String ip) {
        String found = null;
        int length = -1;
        for (Entry<String, JsonElement> entry : data.getAsJsonObject(key).entrySet()) {
            if (ip.startsWith(entry.getKey()) && entry.getKey().length() > length) {
                found = entry.getValue().getAsString();
                length = entry.getKey().length();
            }
        }
        return found;
    }

    /** A copy without the objects whose min_version / max_version leave this version out, and without those keys. */
    static JsonElement forVersion(JsonElement element, int version) {
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                if (!item.isJsonObject() || fits(item.getAsJsonObject(), version)) {
                    out.add(forVersion(item, version));
                }
            }
            return out;
        }
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!entry.getKey().equals("min_version") && !entry.getKey().equals("max_version")) {
                    out.add(entry.getKey(), forVersion(entry.getValue(), version));
                }
            }
            return out;
        }
        return element.deepCopy();
    }

    private static boolean fits(JsonObject object, int version) {
        return (!object.has("min_version") || object.get("min_version").getAsInt() <= version)
                && (!object.has("max_version") || version <= object.get("max_version").getAsInt());
    }

    /** The last of the variants that fit the version. */
    private static JsonObject last(JsonElement variants) {
        JsonArray array = variants.getAsJsonArray();
        return array.size() == 0 ? new JsonObject() : array.get(array.size() - 1).getAsJsonObject();
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", payload);
        return answer;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static int number(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(required(params, name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name);
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        LocalServer.send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
