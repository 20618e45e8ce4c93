package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the cloud ad config server, which can't be had here. It keeps one config per path:
 * PUT stores the body under the request path, GET returns what is stored there (404 when
 * nothing is). The app asks for /config/<channel>/<referrer>, as its ad_config_url setting says.
 * Run it with: java standin.AdConfigServer [port], port 8480 by default.
 */
public class AdConfigServer implements HttpHandler {

    private final Map<String, byte[]> configs = new ConcurrentHashMap<String, byte[]>();
    private HttpServer server;

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status;
        if ("PUT".equals(exchange.getRequestMethod())) {
            configs.put(path, readAll(exchange.getRequestBody()));
            status = 204;
            body = null;
        } else {
            body = configs.get(path);
            status = body == null ? 404 : 200;
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        new AdConfigServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
    }
}
