/*
 * A stand-in for the football data service and the news RSS feed, for tests and local runs.
 * It serves from its own data files (by default stubs/dataservice/data) over plain HTTP on
 * 127.0.0.1, on a free port:
 *
 *   GET /v1/competitions/{code}/fixtures -> {data}/competitions/{code}.json
 *   GET /rss/news                        -> {data}/news.xml
 *   GET /pictures/{name}                 -> {data}/pictures/{name}
 *   GET /articles/{name}                 -> {data}/articles/{name}
 *
 * In text files (json, xml, html) the placeholder ${base} is replaced with baseUrl(), so links
 * point back at this server. Anything it does not hold gives 404 with an empty body.
 */
package dataservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The server is held only between start() and stop(), and baseUrl() throws outside that span.
 * handle() calls baseUrl() for text files. A stop() then start() binds a new port, so base URLs
 * taken earlier stop working.
 */
public final class DataServer {

    private static final String BASE_PLACEHOLDER = "${base}";

    private final File dataFolder;
    /**
     * Null while stopped, so a second start() returns early instead of binding a second port.
     */
    private HttpServer server;

    public DataServer(final File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public void start() throws IOException {
        if (server != null) {
            return;
        }
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" receives every path, and handle() does all the routing.
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to use as the service root, such as "http://127.0.0.1:34567". */
    public String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("DataServer is not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            // A delay of 0 stops at once and does not wait for exchanges still being served.
            server.stop(0);
            server = null;
        }
    }

    /** stubs/dataservice/data, relative to the working directory (the project root). */
    public static File defaultDataFolder() {
        return new File("stubs/dataservice/data");
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                // A length of -1 sends the headers with no body at all.
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            // A limit of -1 keeps trailing empty parts, so "/v1/competitions/PL/fixtures" gives
            // ["", "v1", "competitions", "PL", "fixtures"] (length 5), but "/rss/news/" gives
            // length 4 and falls through to 404.
            final String[] parts = exchange.getRequestURI().getPath().split("/", -1);
            File file = null;
            String type = null;
            if (parts.length == 5 && parts[1].equals("v1") && parts[2].equals("competitions")
                    && parts[4].equals("fixtures") && isName(parts[3])) {
                file = new File(dataFolder, "competitions/" + parts[3] + ".json");
                type = "application/json; charset=utf-8";
            } else if (parts.length == 3 && parts[1].equals("rss") && parts[2].equals("news")) {
                file = new File(dataFolder, "news.xml");
                type = "application/rss+xml; charset=utf-8";
            } else if (parts.length == 3 && parts[1].equals("pictures") && isName(parts[2])) {
                file = new File(dataFolder, "pictures/" + parts[2]);
                // Every picture is labelled PNG, whatever its extension.
                type = "image/png";
            } else if (parts.length == 3 && parts[1].equals("articles") && isName(parts[2])) {
                file = new File(dataFolder, "articles/" + parts[2]);
                type = "text/html; charset=utf-8";
            }
            // This covers unmatched paths and names that lead to no file or to a directory.
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            // Only types with a charset are text, so image bytes pass through unchanged.
            if (type.contains("charset")) {
                final String text = new String(body, StandardCharsets.UTF_8);
                body = text.replace(BASE_PLACEHOLDER, baseUrl()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            // With HttpServer a length of 0 would mean a chunked body, so an empty file is sent as
            // -1, no body.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            // Closing in finally releases the exchange even when reading the file or writing the
            // body throws.
            exchange.close();
        }
    }

    /** A plain file name: not empty, no "..", no slash or backslash. */
    private static boolean isName(final String name) {
        // Forbidding separators and ".." keeps a name inside its data subfolder, so "..%2F" style
        // paths cannot reach other files.
        return !name.isEmpty() && !name.contains("..") && !name.contains("/")
                && !name.contains("\\");
    }
}
