// Stand-in for the remote servers the app talks to (the music backend, the feed server, the stats
// upload, SoundCloud, Last.fm, the YouTube Data API): one local HTTP server on the JDK's
// com.sun.net.httpserver. Each server gets its own handler class in this package, registered in
// start(); handlers answer from the small data files beside them and from the request itself.
// The app reads each base URL from a system property whose default is the constant in the code;
// the tests and the start point those properties at this server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalServer {

    private final HttpServer server;
    /** Each request received, as "METHOD /path?query", in order. */
    public final List<String> requests;

    private LocalServer(HttpServer server, List<String> requests) {
        this.server = server;
        this.requests = requests;
    }

    /**
     * The one server of this JVM, started by the first caller, with the app's base-URL properties
     * pointed at it. Each Robolectric sandbox loads its own copy of this class and the app's classes
     * keep their clients in statics, so later callers get a view of the same server through the
     * system properties (JDK objects, which every sandbox shares); its requests list is shared too.
     */
    @SuppressWarnings("unchecked")
    public static synchronized LocalServer shared() throws IOException {
        Properties properties = System.getProperties();
        HttpServer http = (HttpServer) properties.get("local.server");
        if (http != null) {
            return new LocalServer(http, (List<String>) properties.get("local.server.requests"));
        }
        LocalServer local = start();
        properties.put("local.server", local.server);
        properties.put("local.server.requests", local.requests);
        properties.setProperty("feed.api.url", local.url() + "v1/");
        properties.setProperty("stat.upload.url", local.url() + "2/events");
        properties.setProperty("lastfm.api.url", local.url() + "lastfm/");
        properties.setProperty("music.api.url", local.url() + "music/");
        properties.setProperty("music.api2.url", local.url() + "api2/");
        properties.setProperty("music.sm.url", local.url() + "sm/");
        properties.setProperty("youtube.api.url", local.url() + "youtube/v3/");
        properties.setProperty("youtube.url", local.url());
        properties.setProperty("soundcloud.api.url", local.url());
        return local;
    }

    /** Starts the server on a free loopback port. */
    public static LocalServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LocalServer local = new LocalServer(http, new CopyOnWriteArrayList<>());
        http.createContext("/v1/feeds", new FeedHandler(local));
        http.createContext("/2/events", new StatHandler(local));
        http.createContext("/lastfm/2.0", new LastFmHandler(local));
        for (String base : MusicApiHandler.BASES) http.createContext(base, new MusicApiHandler(local));
        YouTubeHandler youTube = new YouTubeHandler(local);
        http.createContext("/youtube/v3/", youTube);
        http.createContext("/watch", youTube);
        http.createContext("/tracks", new SoundCloudHandler(local));
        http.createContext("/files/", new SongFileHandler(local));
        http.createContext("/images/", new ImageHandler(local));
        http.start();
        return local;
    }

    /** The base URL of this server, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void record(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (query == null ? "" : "?" + query));
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Reads a data file that lies beside this class. */
    static String data(String name) throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
