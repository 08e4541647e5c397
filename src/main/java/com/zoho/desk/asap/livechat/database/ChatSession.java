package com.zoho.desk.asap.livechat.database;

/**
 * The chat session stored in zd_gc_sessions: one a session id, looked up by appId.
 */
public class ChatSession {
    public String sessionId = "";
    public boolean isInitiated;
    public String scopeId;
    public String appId;
    public String wmsId;
    public String type;
}
