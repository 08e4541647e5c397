package portalstub;

import static portalstub.TicketsRoutes.array;
import static portalstub.TicketsRoutes.byField;
import static portalstub.TicketsRoutes.byValue;
import static portalstub.TicketsRoutes.find;
import static portalstub.TicketsRoutes.matches;
import static portalstub.TicketsRoutes.nextId;
import static portalstub.TicketsRoutes.now;
import static portalstub.TicketsRoutes.page;
import static portalstub.TicketsRoutes.require;
import static portalstub.TicketsRoutes.sorted;
import static portalstub.TicketsRoutes.string;
import static portalstub.TicketsRoutes.uploaded;
import static portalstub.TicketsRoutes.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The community calls: topics by type, category, user, search and popularity, paged by from/limit with their total
 * "count"; a topic, its comments and replies; new and changed topics and comments, votes and follows (of topics,
 * categories and users, kept in "communityFollows"); the category tree, preferences and the users' profiles.
 */
class CommunityRoutes implements PortalServer.Routes {

    @Override
    public JsonElement route(PortalServer portal, String method, String path, Map<String, String> query, JsonObject body) {
        String[] p = path.split("/");
        switch (p[0]) {
            case "communityTopics":
                return topics(portal, method, p, query, body);
            case "communityCategories":
                return categories(portal, method, p, query);
            case "communityPreferences":
                return portal.data.get("communityPreferences");
            case "users":
                return users(portal, method, p, query);
            default:
                return null;
        }
    }

    private JsonElement topics(PortalServer portal, String method, String[] p, Map<String, String> query, JsonObject body) {
        JsonObject user = user(portal);
        if (p.length == 1 && method.equals("POST")) {
            return addTopic(portal, user, body);
        }
        if (p.length == 1 || (p.length == 2 && List.of("search", "popular", "byCategory", "byIds").contains(p[1]))) {
            Predicate<JsonObject> filter = visibleTo(user, query.get("status")).and(byField(query, "type"))
                    .and(inCategory(portal, query.get("categoryId"))).and(byField(query, "label"));
            if ("true".equals(query.get("isUnreplied"))) {
                filter = filter.and(t -> string(t, "commentCount").equals("0"));
            }
            if (query.get("isSticky") != null) {
                filter = filter.and(t -> string(t, "isSticky").equals(query.get("isSticky")));
            }
            if (query.get("ids") != null) {
                List<String> ids = List.of(query.get("ids").split(","));
                filter = filter.and(t -> ids.contains(string(t, "id")));
            }
            if (p.length == 2 && p[1].equals("search")) {
                filter = filter.and(matches(query.get("searchStr"), "subject", "content"));
            }
            List<JsonObject> topics = sorted(portal, "communityTopics", filter, query.getOrDefault("sortBy", "createdTime").replace("-", ""));
            if (p.length == 2 && p[1].equals("popular")) {
                topics.sort(Comparator.comparing((JsonObject t) -> Integer.parseInt(string(t, "commentCount"))).reversed());
            }
            return counted(topics, query, user, portal);
        }
        JsonObject topic = p[1].equals("permalink")
                ? array(portal, "communityTopics", byField(query, "permalink")).stream().findFirst()
                .orElseThrow(() -> new PortalServer.PortalError(404, "No topic " + query.get("permalink")))
                : require(portal, "communityTopics", p[1]);
        if (p.length == 2) {
            if (method.equals("DELETE")) {
                portal.data.getAsJsonArray("communityTopics").remove(topic);
                return new JsonObject();
            }
            if (method.equals("PATCH")) {
                body.entrySet().forEach(e -> topic.add(e.getKey(), e.getValue()));
                topic.addProperty("status", body.has("isDraft") && body.get("isDraft").getAsBoolean() ? "DRAFT" : "PUBLISHED");
                topic.addProperty("modifiedTime", now());
            }
            return forUser(portal, topic, user);
        }
        switch (p[2]) {
            case "move":
                topic.addProperty("categoryId", string(body, "categoryId"));
                return new JsonObject();
            case "vote":
                if (array(portal, "communityFollows", of(user, "vote", topic)).isEmpty()) {
                    portal.data.getAsJsonArray("communityFollows").add(follow(user, "vote", string(topic, "id")));
                    topic.addProperty("likeCount", String.valueOf(Integer.parseInt(string(topic, "likeCount")) + 1));
                }
                return new JsonObject();
            case "follow":
            case "unfollow":
                return follow(portal, user, "topic", string(topic, "id"), p[2].equals("follow"));
            case "comments":
                return comments(portal, method, p, topic, user, body);
            case "participants":
                Set<String> ids = new LinkedHashSet<>();
                ids.add(string(topic.getAsJsonObject("creator"), "id"));
                array(portal, "communityComments", byValue("topicId", string(topic, "id")))
                        .forEach(c -> ids.add(string(c.getAsJsonObject("commenter"), "id")));
                return users(portal, new ArrayList<>(ids), query);
            case "relatedArticles":
                String tags = topic.has("tags") ? topic.get("tags").toString() : "[]";
                return page(array(portal, "kbArticles", byValue("locale", "en").and(a -> a.has("tags")
                        && a.getAsJsonArray("tags").asList().stream().anyMatch(tag -> tags.contains(tag.toString())))), query);
            default:
                return null;
        }
    }

    private JsonObject addTopic(PortalServer portal, JsonObject user, JsonObject body) {
        if (body == null || string(body, "subject").isEmpty() || find(portal, "communityCategories", string(body, "categoryId")) == null) {
            throw new PortalServer.PortalError(422, "A topic needs a subject and a category of the community");
        }
        JsonObject topic = body.deepCopy();
        topic.addProperty("id", nextId());
        topic.addProperty("status", body.has("isDraft") && body.get("isDraft").getAsBoolean() ? "DRAFT" : "PUBLISHED");
        topic.addProperty("type", body.has("type") ? string(body, "type") : "DISCUSSION");
        topic.addProperty("permalink", string(body, "subject").toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        topic.add("creator", publicUser(user));
        for (String counter : new String[]{"likeCount", "commentCount", "viewCount", "followersCount"}) {
            topic.addProperty(counter, "0");
        }
        topic.addProperty("createdTime", now());
        topic.addProperty("modifiedTime", now());
        portal.data.getAsJsonArray("communityTopics").add(topic);
        if (body.has("notifyMe") && body.get("notifyMe").getAsBoolean()) {
            follow(portal, user, "topic", string(topic, "id"), true);
        }
        return forUser(portal, topic, user);
    }

    /** Comments of a topic, oldest first, replies kept with "parentCommentId"; added, changed and deleted. */
    private JsonElement comments(PortalServer portal, String method, String[] p, JsonObject topic, JsonObject user, JsonObject body) {
        String parent = p.length >= 5 && p[4].equals("replies") ? p[3] : null;
        String id = p.length == 4 ? p[3] : p.length == 6 ? p[5] : null;
        if (id == null && method.equals("GET")) {
            List<JsonObject> comments = array(portal, "communityComments", byValue("topicId", string(topic, "id")));
            comments.sort(Comparator.comparing(c -> string(c, "commentedTime")));
            JsonArray list = new JsonArray();
            comments.forEach(list::add);
            return list;
        }
        if (id == null) {
            JsonObject comment = body.deepCopy();
            comment.addProperty("id", nextId());
            comment.addProperty("topicId", string(topic, "id"));
            comment.addProperty("parentCommentId", parent);
            comment.addProperty("status", "PUBLISHED");
            comment.add("commenter", publicUser(user));
            comment.add("attachments", uploaded(portal, body.get("attachmentIds")));
            comment.addProperty("commentedTime", now());
            comment.addProperty("modifiedTime", now());
            portal.data.getAsJsonArray("communityComments").add(comment);
            topic.addProperty("commentCount", String.valueOf(Integer.parseInt(string(topic, "commentCount")) + 1));
            topic.addProperty("latestCommentTime", now());
            return comment;
        }
        JsonObject comment = require(portal, "communityComments", id);
        if (method.equals("DELETE")) {
            portal.data.getAsJsonArray("communityComments").remove(comment);
            topic.addProperty("commentCount", String.valueOf(Integer.parseInt(string(topic, "commentCount")) - 1));
            return new JsonObject();
        }
        body.entrySet().forEach(e -> comment.add(e.getKey(), e.getValue()));
        comment.addProperty("modifiedTime", now());
        return comment;
    }

    private JsonElement categories(PortalServer portal, String method, String[] p, Map<String, String> query) {
        if (p.length == 1 || p[1].equals("list")) {
            List<JsonObject> roots = array(portal, "communityCategories", c -> string(c, "parentCategoryId").isEmpty());
            JsonObject reply = new JsonObject();
            JsonArray data = new JsonArray();
            if (p.length == 1) {
                roots.forEach(c -> data.add(tree(portal, c)));
            } else {
                array(portal, "communityCategories", null).forEach(data::add);
            }
            reply.add("data", data);
            return reply;
        }
        JsonObject category = require(portal, "communityCategories", p[1]);
        if (p.length == 2) {
            return tree(portal, category);
        }
        if (p[2].equals("followers")) {
            List<String> ids = new ArrayList<>();
            array(portal, "communityFollows", byValue("entity", "category").and(byValue("id", p[1]))).forEach(f -> ids.add(string(f, "userId")));
            return users(portal, ids, query);
        }
        return follow(portal, user(portal), "category", p[1], p[2].equals("follow"));
    }

    private JsonElement users(PortalServer portal, String method, String[] p, Map<String, String> query) {
        JsonObject me = user(portal);
        if (p.length == 1) {
            List<String> ids = new ArrayList<>();
            if ("true".equals(query.get("isFollowing"))) {
                array(portal, "communityFollows", byValue("entity", "user").and(byValue("userId", string(me, "id")))).forEach(f -> ids.add(string(f, "id")));
            } else {
                List<JsonObject> byPoints = array(portal, "portalUsers", null);
                byPoints.sort(Comparator.comparing((JsonObject u) -> points(portal, u)).reversed());
                byPoints.forEach(u -> ids.add(string(u, "id")));
            }
            return users(portal, ids, query);
        }
        JsonObject user = require(portal, "portalUsers", p[1]);
        if (p.length == 2) {
            JsonObject profile = publicUser(user);
            profile.addProperty("profileName", string(user, "name"));
            profile.addProperty("roleName", "Member");
            profile.addProperty("status", "ACTIVE");
            profile.addProperty("userType", "END_USER");
            JsonObject community = find(portal, "communityProfiles", p[1]);
            profile.addProperty("joiningTime", community == null ? null : string(community, "joiningTime"));
            return profile;
        }
        switch (p[2]) {
            case "topics":
                return counted(sorted(portal, "communityTopics", visibleTo(me, null).and(t -> string(t.getAsJsonObject("creator"), "id").equals(p[1])),
                        "createdTime"), query, me, portal);
            case "statistics":
                JsonObject statistics = new JsonObject();
                statistics.addProperty("postCount", String.valueOf(array(portal, "communityTopics",
                        t -> string(t.getAsJsonObject("creator"), "id").equals(p[1])).size()));
                statistics.addProperty("commentCount", String.valueOf(array(portal, "communityComments",
                        c -> string(c.getAsJsonObject("commenter"), "id").equals(p[1])).size()));
                statistics.addProperty("followersCount", String.valueOf(array(portal, "communityFollows",
                        byValue("entity", "user").and(byValue("id", p[1]))).size()));
                statistics.addProperty("isFollowing", me != null && !array(portal, "communityFollows", of(me, "user", user)).isEmpty());
                return statistics;
            case "badges":
            case "gameAchievement":
            case "scoreBoard":
                JsonObject profile = find(portal, "communityProfiles", p[1]);
                if (profile == null || !profile.has(p[2])) {
                    throw new PortalServer.PortalError(404, "No " + p[2] + " for user " + p[1]);
                }
                return profile.get(p[2]);
            case "follow":
            case "unfollow":
                return follow(portal, me, "user", p[1], p[2].equals("follow"));
            default:
                return null;
        }
    }

    /** The points of the user's game achievement, 0 without one. */
    private static int points(PortalServer portal, JsonObject user) {
        JsonObject profile = find(portal, "communityProfiles", string(user, "id"));
        return profile == null || !profile.has("gameAchievement") ? 0
                : Integer.parseInt(string(profile.getAsJsonObject("gameAchievement"), "points"));
    }

    /** A category's topics: its own and its sub-categories' (as its post count has them). */
    private static Predicate<JsonObject> inCategory(PortalServer portal, String categoryId) {
        if (categoryId == null) {
            return t -> true;
        }
        List<String> ids = new ArrayList<>(List.of(categoryId));
        array(portal, "communityCategories", byValue("parentCategoryId", categoryId)).forEach(sub -> ids.add(string(sub, "id")));
        return t -> ids.contains(string(t, "categoryId"));
    }

    /** Published topics, and the user's own drafts when the status asks for them. */
    private static Predicate<JsonObject> visibleTo(JsonObject user, String status) {
        if ("DRAFT".equals(status)) {
            String id = user == null ? "" : string(user, "id");
            return t -> string(t, "status").equals("DRAFT") && string(t.getAsJsonObject("creator"), "id").equals(id);
        }
        return t -> !string(t, "status").equals("DRAFT");
    }

    /** A page of topics with the total they were taken from. */
    private static JsonObject counted(List<JsonObject> topics, Map<String, String> query, JsonObject user, PortalServer portal) {
        List<JsonObject> forUser = new ArrayList<>();
        topics.forEach(t -> forUser.add(forUser(portal, t, user)));
        JsonObject reply = page(forUser, query);
        reply.addProperty("count", topics.size());
        return reply;
    }

    /** The topic as the user sees it: whether they follow it and have voted for it. */
    private static JsonObject forUser(PortalServer portal, JsonObject topic, JsonObject user) {
        JsonObject copy = topic.deepCopy();
        copy.addProperty("isFollowing", user != null && !array(portal, "communityFollows", of(user, "topic", topic)).isEmpty());
        copy.addProperty("isVoted", user != null && !array(portal, "communityFollows", of(user, "vote", topic)).isEmpty());
        return copy;
    }

    private static Predicate<JsonObject> of(JsonObject user, String entity, JsonObject item) {
        return byValue("userId", user == null ? "" : string(user, "id")).and(byValue("entity", entity)).and(byValue("id", string(item, "id")));
    }

    private static JsonObject follow(String userId, String entity, String id) {
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", userId);
        follow.addProperty("entity", entity);
        follow.addProperty("id", id);
        return follow;
    }

    private static JsonObject follow(JsonObject user, String entity, String id) {
        return follow(string(user, "id"), entity, id);
    }

    private static JsonObject follow(PortalServer portal, JsonObject user, String entity, String id, boolean follow) {
        if (user == null) {
            throw new PortalServer.PortalError(401, "Sign in to follow");
        }
        JsonArray follows = portal.data.getAsJsonArray("communityFollows");
        array(portal, "communityFollows", byValue("userId", string(user, "id")).and(byValue("entity", entity)).and(byValue("id", id)))
                .forEach(follows::remove);
        if (follow) {
            follows.add(follow(user, entity, id));
        }
        return new JsonObject();
    }

    private static JsonObject tree(PortalServer portal, JsonObject category) {
        JsonObject node = category.deepCopy();
        String id = string(category, "id");
        int posts = array(portal, "communityTopics", byValue("categoryId", id).and(visibleTo(null, null))).size();
        node.addProperty("followersCount", String.valueOf(array(portal, "communityFollows", byValue("entity", "category").and(byValue("id", id))).size()));
        JsonObject user = user(portal);
        node.addProperty("isFollowing", user != null && !array(portal, "communityFollows", of(user, "category", category)).isEmpty());
        JsonArray child = new JsonArray();
        for (JsonObject sub : array(portal, "communityCategories", byValue("parentCategoryId", id))) {
            JsonObject subTree = tree(portal, sub);
            // a category's posts count its sub-categories' topics too
            posts += Integer.parseInt(string(subTree, "postCount"));
            child.add(subTree);
        }
        node.addProperty("postCount", String.valueOf(posts));
        node.add("child", child);
        return node;
    }

    /** A user as topics, comments and user lists show them, without their token. */
    private static JsonObject publicUser(JsonObject user) {
        if (user == null) {
            return null;
        }
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"id", "name", "photoURL"}) {
            shown.add(key, user.get(key));
        }
        return shown;
    }

    private static JsonObject users(PortalServer portal, List<String> ids, Map<String, String> query) {
        List<JsonObject> users = new ArrayList<>();
        for (String id : ids) {
            JsonObject user = find(portal, "portalUsers", id);
            users.add(user == null ? publicUser(find(portal, "agents", id)) : publicUser(user));
        }
        users.removeIf(java.util.Objects::isNull);
        return page(users, query);
    }
}
