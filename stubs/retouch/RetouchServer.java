// A small working replacement for the app's "retouch" (auto light) server, run on loopback.
// POST /retouch with raw PNG/JPEG bytes -> {"image":"<base64 PNG>"} with levels auto-stretched to 0..255.
package retouch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class RetouchServer {
    private RetouchServer() {}

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/retouch", RetouchServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port);
        System.out.println("Retouch server listening on http://localhost:" + server.getAddress().getPort() + "/retouch");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                reply(ex, 405, "{\"error\":\"method not allowed\"}");
                return;
            }
            BufferedImage img;
            try {
                img = ImageIO.read(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
            } catch (IOException e) {
                img = null;
            }
            if (img == null) {
                reply(ex, 400, "{\"error\":\"body is not a readable image\"}");
                return;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(autoLevel(img), "png", png);
            reply(ex, 200, "{\"image\":\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}");
        }
    }

    static BufferedImage autoLevel(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        int lo = 255, hi = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src.getRGB(x, y);
                for (int shift = 0; shift <= 16; shift += 8) {
                    int v = (p >> shift) & 0xFF;
                    lo = Math.min(lo, v);
                    hi = Math.max(hi, v);
                }
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src.getRGB(x, y);
                if (hi > lo) {
                    int q = p & 0xFF000000;
                    for (int shift = 0; shift <= 16; shift += 8) {
                        int v = (p >> shift) & 0xFF;
                        q |= (((v - lo) * 255 + (hi - lo) / 2) / (hi - lo)) << shift;
                    }
                    p = q;
                }
                out.setRGB(x, y, p);
            }
        }
        return out;
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
