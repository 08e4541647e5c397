package portalstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * The tickets calls and the portal's lookups behind the ticket form: tickets of the signed-in user (listed, searched
 * and sorted by relevance or a time, counted, created, updated), their threads, comments and attachments, uploads,
 * departments, layouts, fields, rules, templates, products, accounts and contacts. A user is known by the OAuth token of the Authorization header
 * ("Zoho-oauthtoken <token>"), matched against the seed's "portalUsers".
 */
class TicketsRoutes implements PortalServer.Routes {

    private static final AtomicLong ids = new AtomicLong(35665000001000000L);

    @Override
    public JsonElement route(PortalServer portal, String method, String path, Map<String, String> query, JsonObject body) {
        String[] p = path.split("/");
        if (p.length > 3 && p[p.length - 1].equals("content") && p[p.length - 3].equals("attachments") && method.equals("GET")) {
            return download(portal, p[p.length - 2]);
        }
        switch (p[0]) {
            case "tickets":
                return tickets(portal, method, p, query, body);
            case "guestTickets":
                return method.equals("POST") ? create(portal, null, body) : null;
            case "ticketsCountByFieldValues":
                return count(portal, query);
            case "uploads":
                return uploads(portal, method, p);
            case "departments":
                return list(portal, "departments", query, null);
            case "layouts":
                return list(portal, "layouts", query, byField(query, "departmentId"));
            case "ticketFields":
                return list(portal, "ticketFields", query, null);
            case "layoutRules":
            case "validationRules":
                return list(portal, p[0], query, byField(query, "departmentId").and(byField(query, "layoutId")));
            case "ticketTemplates":
                if (p.length == 1) {
                    JsonArray templates = new JsonArray();
                    array(portal, "ticketTemplates", byField(query, "departmentId")).forEach(templates::add);
                    return templates;
                }
                return require(portal, "ticketTemplates", p[1]);
            case "products":
                Predicate<JsonObject> inDepartment = o -> query.get("departmentId") == null
                        || o.getAsJsonArray("departmentIds").contains(new JsonPrimitive(query.get("departmentId")));
                return list(portal, "products", query, p.length > 1 ? inDepartment.and(matches(query.get("searchStr"), "productName")) : inDepartment);
            case "accounts":
                return list(portal, "accounts", query, null);
            case "contacts":
                return contacts(portal, method, p, query, body);
            default:
                return null;
        }
    }

    private JsonElement tickets(PortalServer portal, String method, String[] p, Map<String, String> query, JsonObject body) {
        JsonObject user = user(portal);
        if (p.length == 1 && method.equals("POST")) {
            return create(portal, user, body);
        }
        if (p.length == 1 || p[1].equals("search")) {
            Predicate<JsonObject> filter = ownedBy(user).and(byField(query, "departmentId")).and(byField(query, "accountId"));
            if (query.get("status") != null) {
                List<String> statuses = List.of(query.get("status").toLowerCase(Locale.ROOT).split(","));
                filter = filter.and(t -> statuses.contains(string(t, "status").toLowerCase(Locale.ROOT)));
            }
            if (p.length > 1) {
                filter = filter.and(matches(query.get("searchStr"), "subject", "ticketNumber"));
                if ("relevance".equals(query.get("sortBy"))) {
                    return page(byRelevance(array(portal, "tickets", filter), query.get("searchStr"), "subject"), query);
                }
            }
            return page(sorted(portal, "tickets", filter, query.getOrDefault("sortBy", "createdTime").replace("-", "")), query);
        }
        JsonObject ticket = ticket(portal, user, p[1]);
        if (p.length == 2) {
            if (method.equals("PATCH")) {
                body.entrySet().forEach(e -> ticket.add(e.getKey(), e.getValue()));
                customFields(ticket, body);
                ticket.addProperty("modifiedTime", now());
            }
            return ticket;
        }
        switch (p[2]) {
            case "conversations":
                return page(sorted(portal, "conversations", byValue("ticketId", ticket), "createdTime"), query);
            case "threads":
            case "comments":
                return conversation(portal, method, p, ticket, user, body);
            case "attachments":
                JsonObject attachments = new JsonObject();
                // the ticket's own attachments and those of its threads and comments
                JsonArray all = ticket.has("attachments") ? ticket.getAsJsonArray("attachments").deepCopy() : new JsonArray();
                array(portal, "conversations", byValue("ticketId", ticket)).forEach(item -> all.addAll(item.getAsJsonArray("attachments")));
                attachments.add("data", all);
                return attachments;
            case "resolution":
                if (!ticket.has("resolution")) {
                    throw new PortalServer.PortalError(404, "No resolution for ticket " + p[1]);
                }
                return ticket.get("resolution");
            default:
                return null;
        }
    }

    /** A new ticket with the fields sent; the portal fills the number, status, channel and times. */
    private JsonObject create(PortalServer portal, JsonObject user, JsonObject body) {
        if (body == null || string(body, "subject").isEmpty() || find(portal, "departments", string(body, "departmentId")) == null) {
            throw new PortalServer.PortalError(422, "A ticket needs a subject and a department of the portal");
        }
        JsonObject ticket = body.deepCopy();
        ticket.addProperty("id", nextId());
        // the number after the portal's highest, so that no two tickets share one
        int last = array(portal, "tickets", t -> true).stream().mapToInt(t -> Integer.parseInt(string(t, "ticketNumber"))).max().orElse(100);
        ticket.addProperty("ticketNumber", String.valueOf(last + 1));
        ticket.addProperty("status", "Open");
        if (!ticket.has("channel")) {
            ticket.addProperty("channel", "Web");
        }
        ticket.addProperty("createdTime", now());
        ticket.addProperty("modifiedTime", now());
        if (user != null) {
            ticket.addProperty("contactId", string(user, "id"));
            ticket.addProperty("email", string(user, "email"));
        }
        customFields(ticket, body);
        portal.data.getAsJsonArray("tickets").add(ticket);
        // the conversation starts with the customer's first message, if any: the description, with the files sent with it
        JsonObject first = new JsonObject();
        first.addProperty("content", string(body, "description"));
        first.add("uploads", body.get("uploads"));
        if (!string(body, "description").isBlank() || !uploaded(portal, body.get("uploads")).isEmpty()) {
            conversation(portal, "POST", new String[] {"tickets", string(ticket, "id"), "threads"}, ticket, user, first);
        }
        return ticket;
    }

    /** The custom field values sent as "cf" are kept in the ticket's "customFields", which the ticket screens read. */
    private static void customFields(JsonObject ticket, JsonObject body) {
        if (body.has("cf") && body.get("cf").isJsonObject()) {
            JsonObject fields = ticket.has("customFields") ? ticket.getAsJsonObject("customFields") : new JsonObject();
            body.getAsJsonObject("cf").entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
            ticket.add("customFields", fields);
        }
    }

    /** The user's tickets created in createdTimeRange ("from,to"), counted by the values of the field. */
    private JsonObject count(PortalServer portal, Map<String, String> query) {
        String field = query.get("field");
        String[] range = query.getOrDefault("createdTimeRange", ",").split(",", 2);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject ticket : array(portal, "tickets", byValue("contactId", query.get("userId")))) {
            String created = string(ticket, "createdTime");
            if ((range[0].isEmpty() || created.compareTo(range[0]) >= 0) && (range[1].isEmpty() || created.compareTo(range[1]) <= 0)) {
                counts.merge(string(ticket, field), 1, Integer::sum);
            }
        }
        JsonArray values = new JsonArray();
        counts.forEach((value, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty("value", value);
            item.addProperty("count", String.valueOf(count));
            values.add(item);
        });
        JsonObject reply = new JsonObject();
        reply.add(field, values);
        return reply;
    }

    /** Threads and comments of a ticket: both kept in "conversations", told apart by "type". */
    private JsonElement conversation(PortalServer portal, String method, String[] p, JsonObject ticket, JsonObject user, JsonObject body) {
        String type = p[2].equals("threads") ? "thread" : "comment";
        if (p.length == 3) {
            if (method.equals("GET")) {
                JsonObject threads = new JsonObject();
                JsonArray data = new JsonArray();
                array(portal, "conversations", byValue("ticketId", ticket).and(byValue("type", type))).forEach(data::add);
                threads.add("data", data);
                return threads;
            }
            JsonObject item = body.deepCopy();
            item.addProperty("id", nextId());
            item.addProperty("type", type);
            item.addProperty("ticketId", string(ticket, "id"));
            item.addProperty("createdTime", now());
            item.add("attachments", uploaded(portal, body.get(type.equals("thread") ? "uploads" : "attachmentIds")));
            if (type.equals("thread")) {
                item.addProperty("summary", summary(body));
                item.addProperty("direction", "in");
                item.addProperty("channel", string(ticket, "channel"));
                item.add("author", user == null ? null : user.deepCopy());
            } else {
                item.addProperty("commentedTime", now());
                item.addProperty("commenterId", user == null ? null : string(user, "id"));
                item.add("commenter", user == null ? null : user.deepCopy());
            }
            portal.data.getAsJsonArray("conversations").add(item);
            String counter = type + "Count";
            ticket.addProperty(counter, String.valueOf(Integer.parseInt(ticket.has(counter) ? string(ticket, counter) : "0") + 1));
            return item;
        }
        JsonObject item = array(portal, "conversations", byValue("ticketId", ticket).and(byValue("type", type)).and(byValue("id", p[3])))
                .stream().findFirst().orElseThrow(() -> new PortalServer.PortalError(404, "No " + type + " " + p[3]));
        if (method.equals("DELETE")) {
            portal.data.getAsJsonArray("conversations").remove(item);
            return new JsonObject();
        }
        if (method.equals("PATCH")) {
            body.entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
            if (type.equals("thread")) {
                item.addProperty("summary", summary(item));
            }
            item.addProperty("modifiedTime", now());
        }
        return item;
    }

    /** A thread's summary, shown while it is collapsed: its content as plain text. */
    private static String summary(JsonObject thread) {
        return string(thread, "content").replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim()
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** A multipart upload is kept as a file record that a ticket, thread, comment or topic refers to by id. */
    private JsonElement uploads(PortalServer portal, String method, String[] p) {
        if (method.equals("POST") && p.length == 1) {
            // The multipart body's file part: its name from the part's headers, its bytes up to the closing boundary.
            String boundary = "--" + portal.rawType.substring(portal.rawType.indexOf("boundary=") + "boundary=".length());
            String raw = new String(portal.rawBody, StandardCharsets.ISO_8859_1);
            int named = raw.indexOf("filename=\"") + "filename=\"".length();
            int start = raw.indexOf("\r\n\r\n", named) + 4;
            byte[] content = raw.substring(start, raw.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
            JsonObject upload = new JsonObject();
            upload.addProperty("id", nextId());
            upload.addProperty("name", raw.substring(named, raw.indexOf('"', named)));
            upload.addProperty("size", String.valueOf(content.length));
            upload.addProperty("createdTime", now());
            upload.addProperty("content", Base64.getEncoder().encodeToString(content));
            portal.data.getAsJsonArray("uploads").add(upload);
            JsonObject reply = upload.deepCopy();
            reply.remove("content");
            return reply;
        }
        if (method.equals("DELETE") && p.length == 2) {
            portal.data.getAsJsonArray("uploads").remove(require(portal, "uploads", p[1]));
            return new JsonObject();
        }
        return null;
    }

    /** An attachment's bytes, kept with its upload. */
    private JsonElement download(PortalServer portal, String attachmentId) {
        JsonObject upload = require(portal, "uploads", attachmentId);
        portal.fileReply = Base64.getDecoder().decode(string(upload, "content"));
        return new JsonObject();
    }

    private JsonElement contacts(PortalServer portal, String method, String[] p, Map<String, String> query, JsonObject body) {
        if (p.length == 1 && method.equals("POST")) {
            JsonObject contact = body.deepCopy();
            contact.addProperty("id", nextId());
            portal.data.getAsJsonArray("contacts").add(contact);
            return contact;
        }
        if (p.length == 3 && p[1].equals("email")) {
            return array(portal, "contacts", byValue("email", p[2])).stream().findFirst()
                    .orElseThrow(() -> new PortalServer.PortalError(404, "No contact " + p[2]));
        }
        Predicate<JsonObject> filter = p.length > 1 ? byField(query, "accountId") : t -> true;
        if (query.get("ids") != null) {
            List<String> wanted = List.of(query.get("ids").split(","));
            filter = filter.and(c -> wanted.contains(string(c, "id")));
        }
        return page(array(portal, "contacts", filter), query);
    }

    // Shared by the areas' routes.

    static String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The time now as the SDK reads server times: UTC with milliseconds, "2026-12-01T10:00:00.000Z". */
    static String now() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now());
    }

    /** The signed-in user the Authorization header names, or null for a guest. */
    static JsonObject user(PortalServer portal) {
        String auth = portal.authorization;
        if (auth == null || auth.isEmpty()) {
            return null;
        }
        String token = auth.substring(auth.indexOf(' ') + 1);
        JsonObject issued = portal.data.getAsJsonObject("accessTokens");
        if (issued != null && issued.has(token)) {
            // A token the accounts stand-in issued at sign-in names its user by id.
            String userId = issued.getAsJsonObject(token).get("userId").getAsString();
            return array(portal, "signinUsers", byValue("id", userId)).stream().findFirst()
                    .orElseThrow(() -> new PortalServer.PortalError(401, "Unknown user " + userId));
        }
        return array(portal, "portalUsers", byValue("token", token)).stream().findFirst()
                .orElseThrow(() -> new PortalServer.PortalError(401, "Unknown OAuth token"));
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static Predicate<JsonObject> byValue(String key, String value) {
        return o -> string(o, key).equals(value);
    }

    private static Predicate<JsonObject> byValue(String key, JsonObject of) {
        return byValue(key, string(of, "id"));
    }

    /** Keeps the items whose field equals the query's value of the same name; no filter when the query has none. */
    static Predicate<JsonObject> byField(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null ? o -> true : byValue(key, value);
    }

    /** Keeps the items with the search string (case-insensitive) in one of the fields. */
    static Predicate<JsonObject> matches(String searchStr, String... keys) {
        String wanted = searchStr == null ? "" : searchStr.replace("*", "").toLowerCase(Locale.ROOT);
        return o -> {
            for (String key : keys) {
                if (string(o, key).toLowerCase(Locale.ROOT).contains(wanted)) {
                    return true;
                }
            }
            return false;
        };
    }

    private static Predicate<JsonObject> ownedBy(JsonObject user) {
        if (user == null) {
            throw new PortalServer.PortalError(401, "Sign in to see tickets");
        }
        return byValue("contactId", string(user, "id"));
    }

    private static JsonObject ticket(PortalServer portal, JsonObject user, String id) {
        JsonObject ticket = require(portal, "tickets", id);
        if (!ownedBy(user).test(ticket)) {
            throw new PortalServer.PortalError(403, "Ticket " + id + " is not the user's");
        }
        return ticket;
    }

    static JsonArray uploaded(PortalServer portal, JsonElement ids) {
        JsonArray attachments = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            ids.getAsJsonArray().forEach(id -> {
                JsonObject attachment = require(portal, "uploads", id.getAsString()).deepCopy();
                attachment.remove("content");
                attachments.add(attachment);
            });
        }
        return attachments;
    }

    static List<JsonObject> array(PortalServer portal, String key, Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        if (!portal.data.has(key)) {
            portal.data.add(key, new JsonArray());
        }
        for (JsonElement element : portal.data.getAsJsonArray(key)) {
            if (filter == null || filter.test(element.getAsJsonObject())) {
                items.add(element.getAsJsonObject());
            }
        }
        return items;
    }

    /** Newest first by the time field; most first by a count (likeCount, commentCount). */
    static List<JsonObject> sorted(PortalServer portal, String key, Predicate<JsonObject> filter, String timeKey) {
        List<JsonObject> items = array(portal, key, filter);
        items.sort(Comparator.comparing((JsonObject o) -> string(o, timeKey), (a, b) -> a.matches("\\d+") && b.matches("\\d+")
                ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b)).reversed());
        return items;
    }

    /** Most relevant first: the items whose field the search string (case-insensitive) makes up the most of. */
    static List<JsonObject> byRelevance(List<JsonObject> items, String searchStr, String key) {
        String wanted = searchStr == null ? "" : searchStr.replace("*", "").toLowerCase(Locale.ROOT);
        items.sort(Comparator.comparingDouble((JsonObject o) -> {
            String text = string(o, key).toLowerCase(Locale.ROOT);
            return text.isEmpty() ? 0 : (text.length() - text.replace(wanted, "").length()) / (double) text.length();
        }).reversed());
        return items;
    }

    static JsonObject find(PortalServer portal, String key, String id) {
        return array(portal, key, byValue("id", id)).stream().findFirst().orElse(null);
    }

    static JsonObject require(PortalServer portal, String key, String id) {
        JsonObject found = find(portal, key, id);
        if (found == null) {
            throw new PortalServer.PortalError(404, "No " + key + " " + id);
        }
        return found;
    }

    static JsonObject list(PortalServer portal, String key, Map<String, String> query, Predicate<JsonObject> filter) {
        return page(array(portal, key, filter), query);
    }

    /** {"data": [...]}: the items from "from" (1-based) up to "limit" of them. */
    static JsonObject page(List<JsonObject> items, Map<String, String> query) {
        int from = Math.max(1, Integer.parseInt(query.getOrDefault("from", "1")));
        int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
        JsonArray data = new JsonArray();
        items.stream().skip(from - 1).limit(limit).forEach(data::add);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }
}
