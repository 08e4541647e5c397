package portalstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The signed-in user's calls: the profile, the installation id and push registration. Each needs the OAuth token
 * (header "Authorization: Zoho-oauthtoken <token>") that the accounts stand-in issued.
 */
class SigninRoutes implements PortalServer.Routes {

    private int installations;

    @Override
    public JsonElement route(PortalServer portal, String method, String path, Map<String, String> query, JsonObject body) {
        if (path.equals("myProfile") && method.equals("GET")) {
            JsonObject reply = new JsonObject();
            reply.add("userDetails", user(portal, query).deepCopy());
            return reply;
        }
        if (path.equals("installationId") && method.equals("GET")) {
            JsonObject installation = new JsonObject();
            installation.addProperty("insId", "ins-" + (++installations));
            installation.addProperty("userId", user(portal, query).get("id").getAsString());
            list(portal, "installations").add(installation);
            JsonObject reply = new JsonObject();
            reply.addProperty("insId", installation.get("insId").getAsString());
            return reply;
        }
        if ((path.equals("push/register") || path.equals("push/unregister")) && method.equals("POST")) {
            return push(portal, query, path.equals("push/register"));
        }
        return null;
    }

    /** The user the call's token was issued to, in the call's portal. */
    private JsonObject user(PortalServer portal, Map<String, String> query) {
        String header = portal.authorization;
        JsonObject tokens = portal.data.getAsJsonObject("accessTokens");
        String token = header == null ? null : header.replace("Zoho-oauthtoken ", "");
        if (token == null || tokens == null || !tokens.has(token)) {
            throw new PortalServer.PortalError(401, "Invalid OAuth token");
        }
        String userId = tokens.getAsJsonObject(token).get("userId").getAsString();
        for (JsonElement element : portal.data.getAsJsonArray("signinUsers")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsString().equals(userId) && user.get("deskKey").getAsString().equals(query.get("portalId"))) {
                return user;
            }
        }
        throw new PortalServer.PortalError(403, "User " + userId + " is not of portal " + query.get("portalId"));
    }

    /** Stores (or drops) the device token of one of the user's installations. */
    private JsonObject push(PortalServer portal, Map<String, String> query, boolean register) {
        String userId = user(portal, query).get("id").getAsString();
        String insId = query.get("insId");
        boolean known = false;
        for (JsonElement element : list(portal, "installations")) {
            JsonObject installation = element.getAsJsonObject();
            known |= installation.get("insId").getAsString().equals(insId) && installation.get("userId").getAsString().equals(userId);
        }
        if (!known) {
            throw new PortalServer.PortalError(404, "Unknown installation " + insId);
        }
        JsonArray registrations = list(portal, "pushRegistrations");
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).getAsJsonObject().get("insId").getAsString().equals(insId)) {
                registrations.remove(i);
            }
        }
        if (register) {
            if (query.get("deviceToken") == null || query.get("deviceToken").isEmpty()) {
                throw new PortalServer.PortalError(400, "No device token");
            }
            JsonObject registration = new JsonObject();
            registration.addProperty("insId", insId);
            registration.addProperty("userId", userId);
            registration.addProperty("deviceToken", query.get("deviceToken"));
            registration.addProperty("os", query.get("os"));
            registrations.add(registration);
        }
        return new JsonObject();
    }

    private static JsonArray list(PortalServer portal, String key) {
        if (!portal.data.has(key)) {
            portal.data.add(key, new JsonArray());
        }
        return portal.data.getAsJsonArray(key);
    }
}
