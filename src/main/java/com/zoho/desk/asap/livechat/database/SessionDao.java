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
    io.reactivex.Flowable<ChatSession> observeSessionByAppId(String appId);

    /**
     * Loads the session stored for the given app once.
     */
    io.reactivex.Maybe<ChatSession> getSessionByAppId(String appId);
}
