// Stand-in for the stats upload server (com.fennolix.frog.log.HttpLogUploader, URL property
// "stat.upload.url", defaults https://127.0.0.1/2/events and http://log.example/statV2). Takes an
// HTTP PUT whose body is gzip JSON {"head": {...}, "entries": [...]}, unpacks and stores it, and
// answers 200; any other method, encoding or body gets 400 and any other path 404, and nothing is stored.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public final class StatHandler implements HttpHandler {

    /** Every batch stored since the server started, unpacked, in the order received. */
    public static final List<JsonObject> batches = new CopyOnWriteArrayList<>();

    private final LocalServer local;

    StatHandler(LocalServer local) {
        this.local = local;
        batches.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        local.record(exchange);
        byte[] body = LocalServer.body(exchange);
        if (!"/2/events".equals(exchange.getRequestURI().getPath())) {
            LocalServer.send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject batch;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            batch = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException | IOException e) {
            batch = null;
        }
        if (!"PUT".equals(exchange.getRequestMethod()) || !"gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                || batch == null || !batch.has("head") || !batch.has("entries")) {
            LocalServer.send(exchange, 400, "text/plain", "bad upload".getBytes(StandardCharsets.UTF_8));
            return;
        }
        batches.add(batch);
        LocalServer.send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }
}
