/*
 * Holds the columns that threads and comments share. The class has no @Entity of its own, so
 * TicketThreads and TicketComments each get these columns and their own id key.
 * DeskTicketsDatabase.saveConversation sets ticketId on each item before insert, and both DAOs
 * select and delete by it.
 */
package com.zoho.desk.asap.asap_tickets.entities;

import androidx.annotation.NonNull;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.zoho.desk.asap.api.response.ASAPAttachment;

import java.util.ArrayList;

/**
 * An item of a ticket's conversation, a thread or a comment ("type"), as the database keeps it for its ticket.
 */
public class TicketConversationEntity {

    /**
     * Inserts REPLACE on a clashing id, so reloading an item overwrites the kept row instead of
     * adding another.
     */
    @NonNull
    @PrimaryKey
    @SerializedName("id")
    public String id = "";

    /**
     * saveTicketThread sets this to "thread".
     */
    @SerializedName("type")
    public String type;

    public String ticketId;

    @SerializedName("content")
    public String content;

    @SerializedName("createdTime")
    public String createdTime;

    @SerializedName("modifiedTime")
    public String modifiedTime;

    @SerializedName("attachments")
    public ArrayList<ASAPAttachment> attachments;

    /** Whether the conversation screen shows the item opened; not kept. */
    @Ignore
    public boolean isShowing;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public ArrayList<ASAPAttachment> getAttachments() {
        return attachments;
    }

    public boolean hasAttach() {
        // A null attachment list and an empty one both count as no attachments.
        return attachments != null && !attachments.isEmpty();
    }
}
