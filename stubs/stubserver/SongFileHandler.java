// Stand-in for the hosts that serve the song files the app downloads (a SoundCloud track's stream
// address is its path plus "?client_id=..."; the download engine, com.syrelia.playerfree.like.DownloadManager,
// fetches it through the download library). GET /files/<name> answers the bytes of that file, made
// from its name (bytes(name)), and a "Range: bytes=N-" request gets the rest from N with 206. It
// answers 401 without a client_id, 405 to another method and 404 without a name. A file can be
// held, as on a slow network: its transfer stops after the first chunk until it is released.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SongFileHandler implements HttpHandler {

    private static final int CHUNK = 4096;

    private final LocalServer local;

    SongFileHandler(LocalServer local) {
        this.local = local;
    }

    /** The content of the file with that name: 48 KiB and up to 1 KiB more, the same on every call. */
    public static byte[] bytes(String name) {
        Random random = new Random(name.hashCode());
        byte[] content = new byte[48 * 1024 + random.nextInt(1024)];
        random.nextBytes(content);
        return content;
    }

    /** Stops the transfers of that file after their first chunk until release(name). */
    public static void hold(String name) {
        held().add(name);
    }

    public static void release(String name) {
        held().remove(name);
    }

    /** Kept in the system properties, which every Robolectric sandbox shares, like the server. */
    @SuppressWarnings("unchecked")
    private static Set<String> held() {
        return (Set<String>) System.getProperties().computeIfAbsent("local.server.held.files",
                key -> ConcurrentHashMap.newKeySet());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        local.record(exchange);
        LocalServer.body(exchange);
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        if (!"GET".equals(exchange.getRequestMethod())) {
            LocalServer.send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (name.isEmpty()) {
            LocalServer.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!LocalServer.query(exchange).containsKey("client_id")) {
            LocalServer.send(exchange, 401, "text/plain", "client_id missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] content = bytes(name);
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), content.length);
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = from; i < content.length; i += CHUNK) {
                out.write(content, i, Math.min(CHUNK, content.length - i));
                out.flush();
                while (held().contains(name)) {
                    Thread.sleep(5);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
