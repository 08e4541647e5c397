package portalstub;

import static portalstub.TicketsRoutes.array;
import static portalstub.TicketsRoutes.byField;
import static portalstub.TicketsRoutes.byValue;
import static portalstub.TicketsRoutes.matches;
import static portalstub.TicketsRoutes.now;
import static portalstub.TicketsRoutes.page;
import static portalstub.TicketsRoutes.require;
import static portalstub.TicketsRoutes.sorted;
import static portalstub.TicketsRoutes.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The knowledge-base calls: the category tree with its counts, articles by category, tag and search, an article by id
 * and locale or by permalink, its attachments, comments, neighbours and related articles, likes, dislikes and
 * feedback (kept in "kbFeedbacks").
 */
class KBRoutes implements PortalServer.Routes {

    @Override
    public JsonElement route(PortalServer portal, String method, String path, Map<String, String> query, JsonObject body) {
        String[] p = path.split("/");
        switch (p[0]) {
            case "kbRootCategories":
                return page(withCounts(portal, array(portal, "kbCategories", c -> string(c, "parentCategoryId").isEmpty()), query), query);
            case "kbCategories":
                JsonObject category = p[1].equals("permalink")
                        ? array(portal, "kbCategories", byField(query, "permalink")).stream().findFirst()
                        .orElseThrow(() -> new PortalServer.PortalError(404, "No category " + query.get("permalink")))
                        : require(portal, "kbCategories", p[1]);
                return tree(portal, category, query);
            case "kbArticles":
                return articles(portal, method, p, query, body);
            default:
                return null;
        }
    }

    private JsonElement articles(PortalServer portal, String method, String[] p, Map<String, String> query, JsonObject body) {
        if (p.length == 1 || p[1].equals("search") || p[1].equals("tags")) {
            Predicate<JsonObject> filter = inLocale(query.get("locale"));
            if (query.get("categoryId") != null) {
                List<String> categories = subTree(portal, query.get("categoryId"));
                filter = filter.and(a -> categories.contains(string(a, "categoryId")));
            }
            if (p.length > 1 && p[1].equals("search")) {
                filter = filter.and(matches(query.get("searchStr"), "title", "answer"));
            }
            String tag = query.getOrDefault("tag", query.get("tagName"));
            if (tag != null) {
                filter = filter.and(a -> a.has("tags") && a.getAsJsonArray("tags").toString().contains("\"" + tag + "\""));
            }
            String sortBy = query.getOrDefault("sortBy", "createdTime").replace("-", "");
            return page(sorted(portal, "kbArticles", filter, sortBy), query);
        }
        if (p[1].equals("permalink")) {
            return array(portal, "kbArticles", byField(query, "permalink")).stream().findFirst()
                    .orElseThrow(() -> new PortalServer.PortalError(404, "No article " + query.get("permalink")));
        }
        JsonObject article = array(portal, "kbArticles", byValue("id", p[1]).and(byValue("locale", p[3]))).stream().findFirst()
                .orElseThrow(() -> new PortalServer.PortalError(404, "No article " + p[1] + " in " + p[3]));
        if (p.length == 4) {
            return article;
        }
        switch (p[4]) {
            case "attachments":
                JsonObject attachments = new JsonObject();
                attachments.add("data", article.has("attachments") ? article.get("attachments") : new JsonArray());
                return attachments;
            case "comments":
                return page(sorted(portal, "kbArticleComments", byValue("articleId", p[1]), "commentedTime"), query);
            case "like":
            case "dislike":
                String counter = p[4] + "Count";
                article.addProperty(counter, article.has(counter) ? article.get(counter).getAsInt() + 1 : 1);
                return new JsonObject();
            case "feedbacks":
                JsonObject feedback = body.deepCopy();
                feedback.addProperty("articleId", p[1]);
                feedback.addProperty("locale", p[3]);
                feedback.addProperty("createdTime", now());
                portal.data.getAsJsonArray("kbFeedbacks").add(feedback);
                return new JsonObject();
            case "related":
                return page(array(portal, "kbArticles", inLocale(p[3]).and(byValue("categoryId", string(article, "categoryId")))
                        .and(a -> !string(a, "id").equals(p[1]))), query);
            case "prevNext":
                return prevNext(portal, article);
            default:
                return null;
        }
    }

    private static Predicate<JsonObject> inLocale(String locale) {
        return byValue("locale", locale == null ? "en" : locale);
    }

    /** The category and every category under it. */
    private static List<String> subTree(PortalServer portal, String categoryId) {
        List<String> ids = new java.util.ArrayList<>(List.of(categoryId));
        for (int i = 0; i < ids.size(); i++) {
            String parent = ids.get(i);
            array(portal, "kbCategories", byValue("parentCategoryId", parent)).forEach(c -> ids.add(string(c, "id")));
        }
        return ids;
    }

    /** The categories with their sections and articles counted. */
    private static List<JsonObject> withCounts(PortalServer portal, List<JsonObject> categories, Map<String, String> query) {
        List<JsonObject> counted = new java.util.ArrayList<>();
        for (JsonObject category : categories) {
            JsonObject copy = category.deepCopy();
            copy.addProperty("locale", query.getOrDefault("locale", "en"));
            String id = string(category, "id");
            copy.addProperty("sectionsCount", String.valueOf(array(portal, "kbCategories", byValue("parentCategoryId", id)).size()));
            copy.addProperty("articlesCount", String.valueOf(array(portal, "kbArticles", inLocale(query.get("locale")).and(byValue("categoryId", id))).size()));
            List<String> tree = subTree(portal, id);
            copy.addProperty("allArticleCount", String.valueOf(array(portal, "kbArticles",
                    inLocale(query.get("locale")).and(a -> tree.contains(string(a, "categoryId")))).size()));
            counted.add(copy);
        }
        return counted;
    }

    /** The category with its sub-categories, counted, nested as "child". */
    private static JsonObject tree(PortalServer portal, JsonObject category, Map<String, String> query) {
        JsonObject node = withCounts(portal, List.of(category), query).get(0);
        JsonArray child = new JsonArray();
        array(portal, "kbCategories", byValue("parentCategoryId", string(category, "id"))).forEach(c -> child.add(tree(portal, c, query)));
        node.add("child", child);
        return node;
    }

    /** The articles of the same category and locale before and after this one, oldest first. */
    private static JsonObject prevNext(PortalServer portal, JsonObject article) {
        List<JsonObject> siblings = array(portal, "kbArticles", byValue("categoryId", string(article, "categoryId"))
                .and(byValue("locale", string(article, "locale"))));
        siblings.sort(java.util.Comparator.comparing(a -> string(a, "createdTime")));
        int at = siblings.indexOf(article);
        JsonArray previous = new JsonArray();
        JsonArray next = new JsonArray();
        siblings.subList(0, at).forEach(previous::add);
        siblings.subList(at + 1, siblings.size()).forEach(next::add);
        JsonObject reply = new JsonObject();
        reply.add("previousArticles", previous);
        reply.add("nextArticles", next);
        return reply;
    }
}
