package com.zoho.messenger.api;

/**
 * Kinds of message handlers an adapter keeps, each under its own key.
 */
public class BaseChatAPI {

    public enum handlerType {
        CHAT("chat"),
        ENTITYCHAT("entitychat");

        public final String type;

        handlerType(String type) {
            this.type = type;
        }
    }
}
