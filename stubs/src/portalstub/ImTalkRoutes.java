package portalstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * The chat server's calls (imapi/integrations/imtalk.do, the operation in the query's "action"): keeps sessions and
 * their messages, numbered from 1, and answers each user message with the session's next bot prompt from the seed
 * data ("chatBot"), serves the prompts' video and audio files ("chatFiles") and keeps the files uploaded to a session.
 * An unknown or expired session is refused with 403 until it is reinitiated.
 */
public class ImTalkRoutes implements PortalServer.Routes {

    /** A session as the server keeps it (its messages, attachments and state), or null. */
    public static JsonObject session(PortalServer portal, String sessionId) {
        synchronized (portal.data) {
            return portal.data.getAsJsonObject("chatSessions").getAsJsonObject(sessionId);
        }
    }

    @Override
    public JsonElement route(PortalServer portal, String method, String path, Map<String, String> query, JsonObject body) {
        if (path.startsWith("imapi/integrations/files/") && method.equals("GET")) {
            // a bot prompt's video or audio file, by its name
            JsonElement file = portal.data.getAsJsonObject("chatFiles").get(path.substring("imapi/integrations/files/".length()));
            if (file == null) {
                throw new PortalServer.PortalError(404, "No file " + path);
            }
            portal.fileReply = Base64.getDecoder().decode(file.getAsString());
            return new JsonObject();
        }
        if (!path.equals("imapi/integrations/imtalk.do")) {
            return null;
        }
        JsonObject sessions = portal.data.getAsJsonObject("chatSessions");
        String action = String.valueOf(query.get("action"));
        if (action.equals("initiate")) {
            JsonObject session = new JsonObject();
            session.addProperty("id", UUID.randomUUID().toString());
            session.addProperty("appId", query.get("appId"));
            session.addProperty("scopeId", query.get("integOrgId"));
            JsonObject user = new JsonObject();
            user.addProperty("type", "GUEST");
            user.addProperty("wmsId", "wms-" + UUID.randomUUID());
            session.add("user", user);
            session.add("messages", new JsonArray());
            session.addProperty("nextPrompt", 0);
            sessions.add(session.get("id").getAsString(), session);
            JsonObject reply = sessionReply(session);
            JsonArray data = new JsonArray();
            data.add(botPrompt(portal, session));
            reply.add("data", data);
            return reply;
        }
        JsonObject session = sessions.getAsJsonObject(String.valueOf(query.get("sessionId")));
        if (session == null) {
            throw new PortalServer.PortalError(403, "The chat session has expired");
        }
        JsonArray messages = session.getAsJsonArray("messages");
        if (action.equals("reinitiate")) {
            session.addProperty("expired", false);
            return sessionReply(session);
        }
        if (session.has("expired") && session.get("expired").getAsBoolean()) {
            throw new PortalServer.PortalError(403, "The chat session has expired");
        }
        switch (action) {
            case "chat": {
                JsonObject message = newMessage(session, "TEXT", "in", userActor());
                message.addProperty("displayMessage", text(body, "message"));
                String replyTo = text(body, "replyTo");
                JsonObject answered = find(messages, replyTo);
                if (answered != null) {
                    meta(answered, "GC_SELECTED", text(body, "value"));
                    // an answer with an uploaded file carries the file, as the attach call gave it
                    JsonObject file = session.has("attachments") ? find(session.getAsJsonArray("attachments"), text(body, "value")) : null;
                    if (file != null) {
                        answered.add("attachment", file.deepCopy());
                        answered.getAsJsonObject("attachment").remove("content");
                    }
                }
                botPrompt(portal, session);
                return message;
            }
            case "skip": {
                JsonObject skipped = find(messages, query.get("messageId"));
                if (skipped == null) {
                    throw new PortalServer.PortalError(404, "No message " + query.get("messageId"));
                }
                meta(skipped, "GC_SKIPPED", "");
                botPrompt(portal, session);
                return skipped;
            }
            case "transfer": {
                JsonObject info = newMessage(session, "INFO", "out", portal.data.getAsJsonObject("chatBot").getAsJsonObject("actor"));
                info.addProperty("displayMessage", "Transferred to " + text(body, "to"));
                return info;
            }
            case "attach": {
                if (body == null || !body.has("name")) {
                    throw new PortalServer.PortalError(400, "No file");
                }
                JsonObject attachment = body.deepCopy();
                attachment.addProperty("id", UUID.randomUUID().toString());
                attachment.addProperty("url", "imapi/integrations/attachments/" + attachment.get("id").getAsString());
                attachment.addProperty("createdTime", TicketsRoutes.now());
                JsonArray list = session.has("attachments") ? session.getAsJsonArray("attachments") : new JsonArray();
                list.add(attachment);
                session.add("attachments", list);
                JsonObject reply = new JsonObject();
                JsonArray attachments = new JsonArray();
                attachments.add(attachment.deepCopy());
                attachments.get(0).getAsJsonObject().remove("content");
                reply.add("attachments", attachments);
                return reply;
            }
            case "conversation": {
                // from 0: the newest messages; else the messages up to index "from". Newest first.
                long from = Long.parseLong(query.getOrDefault("from", "0"));
                int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
                long last = from <= 0 ? messages.size() : Math.min(from, messages.size());
                JsonArray data = new JsonArray();
                for (long index = last; index >= 1 && data.size() < limit; index--) {
                    data.add(messages.get((int) index - 1));
                }
                JsonObject reply = new JsonObject();
                reply.add("data", data);
                reply.addProperty("isHasMore", last - data.size() >= 1);
                return reply;
            }
            case "rate": {
                JsonObject rated = find(messages, query.get("messageId"));
                if (rated == null) {
                    throw new PortalServer.PortalError(404, "No message " + query.get("messageId"));
                }
                String rating = text(body, "rating");
                // as the chat window reads a REACTION: 1 up, 0 down
                meta(rated, "REACTION", rating.equals("up") ? "1" : "0");
                return new JsonObject();
            }
            default:
                throw new PortalServer.PortalError(400, "Unknown action " + action);
        }
    }

    private static JsonObject sessionReply(JsonObject session) {
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"id", "appId", "scopeId", "user"}) {
            reply.add(key, session.get(key));
        }
        return reply;
    }

    /**
     * Adds the session's next bot prompt as its next message; none once the prompts are used up or at a null prompt,
     * which ends a script (the prompts after it are a script of their own).
     */
    private static JsonObject botPrompt(PortalServer portal, JsonObject session) {
        JsonObject bot = portal.data.getAsJsonObject("chatBot");
        JsonArray prompts = bot.getAsJsonArray("prompts");
        int next = session.get("nextPrompt").getAsInt();
        if (next >= prompts.size() || prompts.get(next).isJsonNull()) {
            return null;
        }
        session.addProperty("nextPrompt", next + 1);
        JsonObject message = newMessage(session, "TEXT", "out", bot.getAsJsonObject("actor"));
        prompts.get(next).getAsJsonObject().entrySet().forEach(e -> message.add(e.getKey(), e.getValue().deepCopy()));
        // a video or audio clip's source names its file on this server by path: the message gives its whole address
        if (message.has("layout")) {
            for (JsonElement row : message.getAsJsonObject("layout").getAsJsonArray("rows")) {
                for (JsonElement column : row.getAsJsonObject().getAsJsonArray("columns")) {
                    for (String media : new String[]{"video", "audio"}) {
                        JsonObject clip = column.getAsJsonObject().getAsJsonObject(media);
                        if (clip != null) {
                            clip.addProperty("source", portal.url() + clip.get("source").getAsString());
                        }
                    }
                }
            }
        }
        return message;
    }

    private static JsonObject newMessage(JsonObject session, String type, String direction, JsonObject actor) {
        JsonArray messages = session.getAsJsonArray("messages");
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("index", messages.size() + 1);
        message.addProperty("type", type);
        message.addProperty("direction", direction);
        message.addProperty("status", "DELIVERED");
        message.addProperty("createdTime", TicketsRoutes.now());
        message.add("actor", actor.deepCopy());
        messages.add(message);
        return message;
    }

    private static JsonObject userActor() {
        JsonObject actor = new JsonObject();
        actor.addProperty("id", "user");
        actor.addProperty("name", "You");
        actor.addProperty("type", "USER");
        return actor;
    }

    /** Sets the message's meta entry of that name, keeping its other entries. */
    private static void meta(JsonObject message, String name, String value) {
        JsonObject meta = new JsonObject();
        meta.addProperty("name", name);
        meta.addProperty("value", value);
        JsonArray list = message.has("meta") ? message.getAsJsonArray("meta") : new JsonArray();
        list.asList().removeIf(entry -> entry.getAsJsonObject().get("name").getAsString().equals(name));
        list.add(meta);
        message.add("meta", list);
    }

    private static JsonObject find(JsonArray messages, String id) {
        for (JsonElement element : messages) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
