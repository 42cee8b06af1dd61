/*
 * Stand-in for the app-wall ad server (the real one is not rebuilt here), on loopback.
 * GET /entry answers with the entry config it is given (image URL, rp, rpt), GET /image serves the
 * image it is given, and POST /analytics prints each report it receives and keeps it.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    private final HttpServer server;
    private volatile String entryConfig = "{}";
    private volatile byte[] image = new byte[0];
    /** Each analytics post received, as its decoded form fields. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    /** Starts on a free loopback port. */
    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/entry", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                reply(exchange, entryConfig.getBytes("UTF-8"));
            }
        });
        server.createContext("/image", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                reply(exchange, image);
            }
        });
        server.createContext("/analytics", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                Map<String, String> fields = new LinkedHashMap<>();
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                reports.add(fields);
                System.out.println("ad server: analytics " + exchange.getRequestMethod() + " " + fields.get("event"));
                reply(exchange, "{\"status\":1}".getBytes("UTF-8"));
            }
        });
        server.start();
    }

    /** Where the SDK finds this server, e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The entry config answered from now on, e.g. {"image": baseUrl() + "/image", "rp": true, "rpt": 3600}. */
    public void setEntryConfig(String json) {
        entryConfig = json;
    }

    public void setImage(byte[] png) {
        image = png;
    }

    public void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
