package com.zoho.desk.asap.livechat.util;

/**
 * What became of the chat session: it could not be created, or the server no longer knows it.
 */
public enum ZDGCSessionInfo {
    SESSION_CREATE_FAILED,
    SESSION_EXPIRED
}
