package portalstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The SDK core's calls: the portal configuration and the ticket form.
 */
class CoreRoutes implements PortalServer.Routes {

    @Override
    public JsonElement route(PortalServer portal, String method, String path, Map<String, String> query, JsonObject body) {
        if (path.equals("asapConfig") && method.equals("GET")) {
            return config(portal, query);
        }
        if (path.equals("ticketForm") && method.equals("GET")) {
            return ticketForm(portal, query);
        }
        return null;
    }

    /** The portal of the org and app id, with this server as its address and the portal settings of the seed. */
    private JsonObject config(PortalServer portal, Map<String, String> query) {
        for (JsonElement element : portal.data.getAsJsonArray("portals")) {
            JsonObject found = element.getAsJsonObject();
            if (found.get("orgId").getAsString().equals(query.get("orgId"))
                    && found.get("appId").getAsString().equals(query.get("appId"))) {
                JsonObject config = new JsonObject();
                config.addProperty("deskKey", found.get("deskKey").getAsString());
                config.addProperty("hcId", found.get("hcId").getAsString());
                config.addProperty("domain", portal.url());
                if (portal.data.has("portalSettings")) {
                    portal.data.getAsJsonObject("portalSettings").entrySet().forEach(setting -> config.add(setting.getKey(), setting.getValue()));
                }
                return config;
            }
        }
        throw new PortalServer.PortalError(404, "No portal for org " + query.get("orgId") + " and app " + query.get("appId"));
    }

    private JsonObject ticketForm(PortalServer portal, Map<String, String> query) {
        for (JsonElement element : portal.data.getAsJsonArray("ticketForms")) {
            JsonObject form = element.getAsJsonObject();
            if (form.get("departmentId").getAsString().equals(query.get("departmentId"))
                    && form.get("layoutId").getAsString().equals(query.get("layoutId"))) {
                JsonObject reply = new JsonObject();
                reply.add("form", form.get("form").deepCopy());
                return reply;
            }
        }
        throw new PortalServer.PortalError(404, "No form for department " + query.get("departmentId") + " and layout " + query.get("layoutId"));
    }
}
