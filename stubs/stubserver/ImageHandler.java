// Stand-in for the hosts that serve the theme images the music backend lists (music.json "themes",
// whose img paths the theme answer puts on this server). GET /images/<width>x<height>/<rrggbb>.png
// answers a PNG of that size filled with that colour, drawn for the request; any other path gets 404.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ImageHandler implements HttpHandler {

    private static final Pattern PATH = Pattern.compile("/images/(\\d{1,4})x(\\d{1,4})/([0-9a-fA-F]{6})\\.png");

    private final LocalServer local;

    ImageHandler(LocalServer local) {
        this.local = local;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        local.record(exchange);
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        if (!path.matches() || Integer.parseInt(path.group(1)) == 0 || Integer.parseInt(path.group(2)) == 0) {
            LocalServer.send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int width = Integer.parseInt(path.group(1));
        int height = Integer.parseInt(path.group(2));
        int[] row = new int[width];
        Arrays.fill(row, Integer.parseInt(path.group(3), 16));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            image.setRGB(0, y, width, 1, row, 0, width);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        LocalServer.send(exchange, 200, "image/png", png.toByteArray());
    }
}
