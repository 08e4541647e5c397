package com.zoho.desk.asap.livechat.database;

/**
 * Implemented by SessionRepository. Both lookups return at most one session per appId.
 */
public interface SessionDao {
    /**
     * Stores the given session, replacing an existing one with the same id.
     *
     * @param session the session to be stored.
     */
    void insert(ChatSession session);

    /**
     * Observes the session stored for the given app.
     */
    g.a.c<ChatSession> observeSessionByAppId(String appId);

    /**
     * Loads the session stored for the given app once.
     */
    g.a.g_2<ChatSession> getSessionByAppId(String appId);
}
