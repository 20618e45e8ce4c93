package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the stats server, which can't be had here. It takes install reports: a request to
 * /stat/install with a non-empty "referrer" header is kept, with its "rts" header, and answered
 * {"result":1}; one without a referrer is answered 400. The app's stats_install_url setting points
 * at it. Run it with: java standin.StatsServer [port], port 8481 by default.
 */
public class StatsServer implements HttpHandler {

    private final List<String[]> installs = new CopyOnWriteArrayList<String[]>();
    private HttpServer server;

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/stat/install", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The reports kept so far, each its referrer and rts.
     */
    public List<String[]> getInstalls() {
        return installs;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String referrer = exchange.getRequestHeaders().getFirst("referrer");
        byte[] body = null;
        int status = 400;
        if (referrer != null && !referrer.isEmpty()) {
            installs.add(new String[]{referrer, exchange.getRequestHeaders().getFirst("rts")});
            body = "{\"result\":1}".getBytes("UTF-8");
            status = 200;
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new StatsServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8481);
    }
}
