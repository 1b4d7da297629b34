// Stand-in for the maker's server behind R.string.url_block_app and R.string.vs_token_api:
// a small HTTP server on this machine (loopback only).
//   GET  /block_app -> the block-app JSON file, read at each request
//   POST /token     -> a new random access token for a form body with project_id
package co.talrolor.surface.allbdnewspapers.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long SUBS_CHECKING_INTERVAL = 86400000L;

    private final HttpServer server;
    private final File blockAppJson;
    private final AtomicInteger tokenRequests = new AtomicInteger();

    private StandInServer(int port, File blockAppJson) throws IOException {
        this.blockAppJson = blockAppJson;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/block_app", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "{\"status\":\"error\"}");
                    return;
                }
                send(exchange, 200, new String(Files.readAllBytes(StandInServer.this.blockAppJson.toPath()), UTF8));
            }
        });
        server.createContext("/token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod()) || !hasProjectId(readBody(exchange))) {
                    send(exchange, 200, "{\"status\":\"error\"}");
                    return;
                }
                tokenRequests.incrementAndGet();
                send(exchange, 200, "{\"status\":\"success\",\"data\":{\"access_token\":\"" + UUID.randomUUID()
                        + "\",\"subs_checking_interval\":" + SUBS_CHECKING_INTERVAL + "}}");
            }
        });
        server.start();
    }

    public static StandInServer start(int port, File blockAppJson) throws IOException {
        return new StandInServer(port, blockAppJson);
    }

    public void stop() {
        server.stop(0);
    }

    /** Token requests answered with a new token (POST with a project_id). */
    public int getTokenRequestCount() {
        return tokenRequests.get();
    }

    private static boolean hasProjectId(String form) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "project_id".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))
                    && !URLDecoder.decode(pair.substring(eq + 1), "UTF-8").isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Args: [port [block_app.json]], defaults 8765 and stubs/server/block_app.json; runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File json = new File(args.length > 1 ? args[1] : "stubs/server/block_app.json");
        start(port, json);
        System.out.println("Stand-in server on http://localhost:" + port + "/ (block_app: " + json + ")");
    }
}
