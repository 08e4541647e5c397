package portalstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the helpdesk portal's REST server, which can't be had: a JDK HTTP server on 127.0.0.1 that serves the
 * calls the SDK makes under /portal/api/ from the seed data in stubs/seed.json, keeping what is sent in memory.
 * Start it alone with: java -cp ... portalstub.PortalServer [port]
 */
public class PortalServer {

    private final HttpServer server;
    private final JsonObject data;

    public PortalServer(int port, Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/portal/api/", this::handle);
    }

    public static PortalServer start(int port) throws IOException {
        PortalServer portal = new PortalServer(port, Paths.get("stubs", "seed.json"));
        portal.server.start();
        return portal;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the SDK is pointed at, with the trailing "/" it needs. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/portal/api/".length());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonElement reply;
            synchronized (data) {
                reply = route(exchange.getRequestMethod(), path, query, exchange);
            }
            if (reply == null) {
                send(exchange, 404, error("Not found: " + path));
            } else {
                send(exchange, 200, reply);
            }
        } catch (PortalError e) {
            send(exchange, e.status, error(e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e)));
        }
    }

    private JsonElement route(String method, String path, Map<String, String> query, HttpExchange exchange) {
        if (path.equals("asapConfig") && method.equals("GET")) {
            return config(query);
        }
        portalOf(query.get("portalId"));
        if (path.equals("ticketForm") && method.equals("GET")) {
            return ticketForm(query);
        }
        return null;
    }

    /** The portal of the org and app id, with this server as its address. */
    private JsonObject config(Map<String, String> query) {
        for (JsonElement element : data.getAsJsonArray("portals")) {
            JsonObject portal = element.getAsJsonObject();
            if (portal.get("orgId").getAsString().equals(query.get("orgId"))
                    && portal.get("appId").getAsString().equals(query.get("appId"))) {
                JsonObject config = new JsonObject();
                config.addProperty("deskKey", portal.get("deskKey").getAsString());
                config.addProperty("hcId", portal.get("hcId").getAsString());
                config.addProperty("domain", url());
                return config;
            }
        }
        throw new PortalError(404, "No portal for org " + query.get("orgId") + " and app " + query.get("appId"));
    }

    private JsonObject portalOf(String deskKey) {
        for (JsonElement element : data.getAsJsonArray("portals")) {
            if (element.getAsJsonObject().get("deskKey").getAsString().equals(deskKey)) {
                return element.getAsJsonObject();
            }
        }
        throw new PortalError(401, "Unknown portal " + deskKey);
    }

    private JsonObject ticketForm(Map<String, String> query) {
        for (JsonElement element : data.getAsJsonArray("ticketForms")) {
            JsonObject form = element.getAsJsonObject();
            if (form.get("departmentId").getAsString().equals(query.get("departmentId"))
                    && form.get("layoutId").getAsString().equals(query.get("layoutId"))) {
                JsonObject reply = new JsonObject();
                reply.add("form", form.get("form").deepCopy());
                return reply;
            }
        }
        throw new PortalError(404, "No form for department " + query.get("departmentId") + " and layout " + query.get("layoutId"));
    }

    private static Map<String, String> query(String raw) {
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

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A refused call and the HTTP status it gets. */
    static class PortalError extends RuntimeException {
        final int status;

        PortalError(int status, String message) {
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
