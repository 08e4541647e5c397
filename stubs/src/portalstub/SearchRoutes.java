package portalstub;

import static portalstub.TicketsRoutes.array;
import static portalstub.TicketsRoutes.byValue;
import static portalstub.TicketsRoutes.matches;
import static portalstub.TicketsRoutes.page;
import static portalstub.TicketsRoutes.string;
import static portalstub.TicketsRoutes.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The global search: the user's tickets ("tickets"), the articles in the locale ("Solutions") and the published
 * community topics ("Community") with the search string, each item marked with its "module", paged by from/limit.
 */
class SearchRoutes implements PortalServer.Routes {

    @Override
    public JsonElement route(PortalServer portal, String method, String path, Map<String, String> query, JsonObject body) {
        if (!path.equals("search") || !method.equals("GET")) {
            return null;
        }
        List<String> modules = List.of(query.getOrDefault("searchModule", "tickets,Solutions,Community").split(","));
        String searchStr = query.get("searchStr");
        List<JsonObject> found = new ArrayList<>();
        JsonObject user = user(portal);
        if (modules.contains("tickets") && user != null) {
            for (JsonObject ticket : array(portal, "tickets", byValue("contactId", string(user, "id")).and(matches(searchStr, "subject")))) {
                JsonObject item = marked(ticket, "tickets");
                if (!item.has("customerResponseTime")) {
                    item.addProperty("customerResponseTime", string(ticket, "modifiedTime"));
                }
                found.add(item);
            }
        }
        if (modules.contains("Solutions")) {
            array(portal, "kbArticles", byValue("locale", query.getOrDefault("locale", "en")).and(matches(searchStr, "title", "answer")))
                    .forEach(article -> found.add(marked(article, "Solutions")));
        }
        if (modules.contains("Community")) {
            array(portal, "communityTopics", t -> !string(t, "status").equals("DRAFT")).stream()
                    .filter(matches(searchStr, "subject", "content")).forEach(topic -> found.add(marked(topic, "Community")));
        }
        return page(found, query);
    }

    private static JsonObject marked(JsonObject item, String module) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("module", module);
        return copy;
    }
}
