/*
 * Authorization codes here stay valid until their single use, with no time limit, whereas OAuth
 * 2.0 requires a code to expire shortly after it is issued.
 */
package portalstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the accounts (OAuth sign-in) server, which can't be had: under /clientoauth/v2/{portalId}/ the sign-in
 * page signs in the portal's seeded user (stubs/seed-signin.json "signinUsers") at once and redirects with a code, the
 * token call exchanges a valid code or refresh token for a token, and revoke drops a refresh token and its tokens.
 * The issued tokens are kept with the portal's data, where the portal's own calls check them.
 */
class AccountsServer {

    private final PortalServer portal;
    private int issued;

    AccountsServer(PortalServer portal) {
        this.portal = portal;
    }

    void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/clientoauth/v2/".length()).split("/", 2);
        String deskKey = parts[0];
        String call = parts.length > 1 ? parts[1] : "";
        Map<String, String> query = PortalServer.query(exchange.getRequestURI().getRawQuery());
        JsonObject reply;
        synchronized (portal.data) {
            if (call.equals("mobile/auth") && exchange.getRequestMethod().equals("GET")) {
                reply = client(deskKey, query.get("client_id"), null);
                if (reply == null) {
                    String location = query.get("redirect_uri") + "?code=" + signIn(deskKey, query);
                    if (query.containsKey("state")) {
                        location += "&state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8);
                    }
                    exchange.getResponseHeaders().set("Location", location);
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                }
            } else if (call.equals("token") && exchange.getRequestMethod().equals("POST")) {
                reply = client(deskKey, query.get("client_id"), query.get("client_secret"));
                if (reply == null) {
                    reply = token(deskKey, query);
                }
            } else if (call.equals("token/revoke")) {
                reply = revoke(query.get("token"));
            } else {
                reply = error("invalid_request");
            }
        }
        PortalServer.send(exchange, reply.has("error") ? 400 : 200, reply);
    }

    /** Null for a client of the portal (with its secret, when one is given), else the error. */
    private JsonObject client(String deskKey, String clientId, String secret) {
        for (JsonElement element : portal.data.getAsJsonArray("oauthClients")) {
            JsonObject client = element.getAsJsonObject();
            if (client.get("deskKey").getAsString().equals(deskKey) && client.get("clientId").getAsString().equals(clientId)) {
                return secret == null || client.get("clientSecret").getAsString().equals(secret) ? null : error("invalid_client_secret");
            }
        }
        return error("invalid_client");
    }

    /** The portal's user signs in: a one-time code for this client and redirect URI. */
    private String signIn(String deskKey, Map<String, String> query) {
        JsonObject user = null;
        for (JsonElement element : portal.data.getAsJsonArray("signinUsers")) {
            if (element.getAsJsonObject().get("deskKey").getAsString().equals(deskKey)) {
                user = element.getAsJsonObject();
                break;
            }
        }
        if (user == null) {
            throw new PortalServer.PortalError(404, "No user for portal " + deskKey);
        }
        String code = "code-" + (++issued);
        JsonObject grant = new JsonObject();
        grant.addProperty("userId", user.get("id").getAsString());
        grant.addProperty("clientId", query.get("client_id"));
        grant.addProperty("redirectUri", query.get("redirect_uri"));
        table("oauthCodes").add(code, grant);
        return code;
    }

    private JsonObject token(String deskKey, Map<String, String> query) {
        String grantType = String.valueOf(query.get("grant_type"));
        if (grantType.equals("authorization_code")) {
            JsonElement grant = table("oauthCodes").remove(String.valueOf(query.get("code")));
            if (grant == null || !grant.getAsJsonObject().get("clientId").getAsString().equals(query.get("client_id"))
                    || !grant.getAsJsonObject().get("redirectUri").getAsString().equals(query.get("redirect_uri"))) {
                return error("invalid_code");
            }
            String refreshToken = "rt-" + (++issued);
            table("refreshTokens").addProperty(refreshToken, grant.getAsJsonObject().get("userId").getAsString());
            JsonObject reply = accessToken(refreshToken);
            reply.addProperty("refresh_token", refreshToken);
            return reply;
        }
        if (grantType.equals("refresh_token")) {
            String refreshToken = String.valueOf(query.get("refresh_token"));
            return table("refreshTokens").has(refreshToken) ? accessToken(refreshToken) : error("invalid_code");
        }
        return error("unsupported_grant_type");
    }

    /** A new access token of the refresh token's user; expires_in is in milliseconds, as the client reads it. */
    private JsonObject accessToken(String refreshToken) {
        // A lifetime is reported in expires_in, but no issue time or expiry is stored with the
        // token, so nothing here ends it short of revoke, unlike an OAuth server, whose access
        // tokens lapse after the stated time.
        String accessToken = "at-" + (++issued);
        JsonObject owner = new JsonObject();
        owner.addProperty("userId", table("refreshTokens").get(refreshToken).getAsString());
        owner.addProperty("refreshToken", refreshToken);
        table("accessTokens").add(accessToken, owner);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", accessToken);
        reply.addProperty("expires_in", 3600000L);
        reply.addProperty("token_type", "Bearer");
        return reply;
    }

    private JsonObject revoke(String refreshToken) {
        if (table("refreshTokens").remove(String.valueOf(refreshToken)) == null) {
            return error("invalid_token");
        }
        JsonObject accessTokens = table("accessTokens");
        accessTokens.entrySet().removeIf(e -> e.getValue().getAsJsonObject().get("refreshToken").getAsString().equals(refreshToken));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        return reply;
    }

    private JsonObject table(String key) {
        if (!portal.data.has(key)) {
            portal.data.add(key, new JsonObject());
        }
        return portal.data.getAsJsonObject(key);
    }

    private static JsonObject error(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        return error;
    }
}
