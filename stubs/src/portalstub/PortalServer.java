package portalstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the helpdesk portal's REST server, which can't be had: a JDK HTTP server on 127.0.0.1 that serves the
 * calls the SDK makes under /portal/api/ from the seed data in stubs/seed*.json, keeping what is sent in memory.
 * Each area's calls are answered by its Routes class.
 * Start it alone with: java -cp ... portalstub.PortalServer [port]
 */
public class PortalServer {

    /**
     * One area's calls: answers the call, or returns null when the path is not its own.
     */
    interface Routes {
        JsonElement route(PortalServer portal, String method, String path, Map<String, String> query, JsonObject body);
    }

    /** The areas whose calls this server answers, asked in turn. */
    private static final Routes[] ROUTES = {
            new CoreRoutes(),
            new SigninRoutes(),
            new TicketsRoutes(),
            new KBRoutes(),
            new CommunityRoutes(),
            new ImTalkRoutes(),
            new SearchRoutes(),
    };

    private final HttpServer server;
    /** The seed data, merged from every stubs/seed*.json, and what the calls add to it. */
    final JsonObject data = new JsonObject();
    /** The Authorization header of the call being answered. */
    String authorization;
    /** The raw body and Content-Type of a call whose body is not JSON (a multipart upload). */
    byte[] rawBody;
    String rawType;
    /** Set by a route that answers with a file's bytes (an attachment download) instead of JSON. */
    byte[] fileReply;

    public PortalServer(int port, Path seedDir) throws IOException {
        try (DirectoryStream<Path> seeds = Files.newDirectoryStream(seedDir, "seed*.json")) {
            for (Path seed : seeds) {
                try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
                    new Gson().fromJson(reader, JsonObject.class).entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/portal/api/", this::handle);
        server.createContext("/clientoauth/v2/", new AccountsServer(this)::handle);
        // The chat server's calls go under the portal's own address.
        server.createContext("/imapi/", this::handle);
    }

    public static PortalServer start(int port) throws IOException {
        PortalServer portal = new PortalServer(port, Paths.get("stubs"));
        portal.server.start();
        return portal;
    }

    public void stop() {
        server.stop(0);
    }

    /** The items kept under the key: the seed's and what the calls added. */
    public com.google.gson.JsonArray stored(String key) {
        synchronized (data) {
            return data.getAsJsonArray(key).deepCopy();
        }
    }

    /** The address the SDK is pointed at, with the trailing "/" it needs. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String fullPath = exchange.getRequestURI().getPath();
            boolean portalCall = fullPath.startsWith("/portal/api/");
            String path = portalCall ? fullPath.substring("/portal/api/".length()) : fullPath.substring(1);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            JsonObject body = body(exchange.getRequestHeaders().getFirst("Content-Type"), bytes);
            JsonElement reply = null;
            synchronized (data) {
                authorization = exchange.getRequestHeaders().getFirst("Authorization");
                rawType = exchange.getRequestHeaders().getFirst("Content-Type");
                rawBody = bytes;
                fileReply = null;
                if (portalCall && !path.equals("asapConfig")) {
                    portalOf(query.get("portalId"));
                }
                for (int i = 0; i < ROUTES.length && reply == null; i++) {
                    reply = ROUTES[i].route(this, exchange.getRequestMethod(), path, query, body);
                }
            }
            if (fileReply != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, fileReply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(fileReply);
                }
                return;
            }
            if (reply == null) {
                send(exchange, 404, error("Not found: " + path));
            } else {
                send(exchange, 200, reply);
            }
        } catch (PortalError e) {
            JsonObject error = error(e.getMessage());
            error.addProperty("code", String.valueOf(e.status));
            send(exchange, e.status, error);
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e)));
        }
    }

    JsonObject portalOf(String deskKey) {
        for (JsonElement element : data.getAsJsonArray("portals")) {
            if (element.getAsJsonObject().get("deskKey").getAsString().equals(deskKey)) {
                return element.getAsJsonObject();
            }
        }
        throw new PortalError(401, "Unknown portal " + deskKey);
    }

    /** A JSON request body, or null for none. */
    private static JsonObject body(String type, byte[] bytes) {
        if (type != null && type.startsWith("multipart/form-data")) {
            return filePart(bytes, type);
        }
        if (type == null || !type.startsWith("application/json")) {
            return null;
        }
        return new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), JsonObject.class);
    }

    /** The first file of a multipart body: its name, type, size and content (Base64). */
    private static JsonObject filePart(byte[] bytes, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        int headersEnd = text.indexOf("\r\n\r\n", start);
        if (start < 0 || headersEnd < 0) {
            return null;
        }
        String headers = text.substring(start, headersEnd);
        int end = text.indexOf("\r\n" + boundary, headersEnd);
        JsonObject file = new JsonObject();
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
        file.addProperty("name", name.find() ? name.group(1) : "file");
        java.util.regex.Matcher contentType = java.util.regex.Pattern.compile("Content-Type: *(\\S+)", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(headers);
        file.addProperty("type", contentType.find() ? contentType.group(1) : "application/octet-stream");
        file.addProperty("size", String.valueOf(Math.max(0, end - headersEnd - 4)));
        file.addProperty("content", java.util.Base64.getEncoder().encodeToString(text.substring(headersEnd + 4, Math.max(headersEnd + 4, end)).getBytes(StandardCharsets.ISO_8859_1)));
        return file;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A copy of what the server holds under the key (seed data and what calls stored), or null. */
    public JsonElement get(String key) {
        synchronized (data) {
            return data.has(key) ? data.get(key).deepCopy() : null;
        }
    }

    /** A refused call and the HTTP status it gets. */
    public static class PortalError extends RuntimeException {
        final int status;

        public PortalError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws Exception {
        PortalServer portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Portal stand-in at " + portal.url() + " (stop with Ctrl-C)");
        Thread.currentThread().join();
    }
}
