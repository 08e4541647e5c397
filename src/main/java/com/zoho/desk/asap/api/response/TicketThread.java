/*
 * One reply of a ticket's conversation as Gson maps it from JSON: each field takes the key named
 * in its annotation and stays null when the reply omits it. The getters return the fields as they
 * are, with no conversion or copying, so callers handle null and parse text themselves.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A thread (a reply) of a ticket's conversation.
 */
public class TicketThread {

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    @SerializedName("content")
    public String content;

    @SerializedName("summary")
    public String summary;

    @SerializedName("channel")
    public String channel;

    @SerializedName("direction")
    public String direction;

    @SerializedName("status")
    public String status;

    @SerializedName("visibility")
    public String visibility;

    @SerializedName("contentType")
    public String contentType;

    /**
     * The creation time as the reply's raw string; nothing here parses it.
     */
    @SerializedName("createdTime")
    public String createdTime;

    @SerializedName("fromEmailAddress")
    public String fromEmailAddress;

    @SerializedName("to")
    public String to;

    @SerializedName("cc")
    public String cc;

    /**
     * Kept as the text the reply gives, so it must be parsed before any arithmetic, and it may be
     * null.
     */
    @SerializedName("attachmentCount")
    public String attachmentCount;

    /**
     * The thread's author, mapped by Gson into an ASAPUser; null when the reply has no author.
     */
    @SerializedName("author")
    public ASAPUser author;

    @SerializedName("attachments")
    public ArrayList<ASAPAttachment> attachments;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    public String getChannel() {
        return channel;
    }

    public String getDirection() {
        return direction;
    }

    public String getStatus() {
        return status;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFromEmailAddress() {
        return fromEmailAddress;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public String getAttachmentCount() {
        return attachmentCount;
    }

    public ASAPUser getAuthor() {
        return author;
    }

    public ArrayList<ASAPAttachment> getAttachments() {
        return attachments;
    }

    /**
     * Gson matches fields by their serialized name, so this field's place after the getters does
     * not change how the reply is read.
     */
    @SerializedName("ticketId")
    public String ticketId;

    public String getTicketId() {
        return ticketId;
    }
}
