package com.zoho.desk.asap.livechat.pojo;

import com.zoho.desk.conversation.pojo.ZDChat;

/**
 * Plain holder pairing a ZDChat with an Exception; without Gson annotations or a constructor, both
 * fields stay null until their setters run.
 */
public final class ZDGCErrorMessage {

    public ZDChat chat;
    public Exception exception;

    public final ZDChat getChat() {
        return this.chat;
    }

    public final Exception getException() {
        return this.exception;
    }

    public final void setChat(ZDChat chat) {
        this.chat = chat;
    }

    public final void setException(Exception exception) {
        this.exception = exception;
    }

}
