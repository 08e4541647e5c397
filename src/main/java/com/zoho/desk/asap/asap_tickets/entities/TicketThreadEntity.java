/*
 * Adds the reply-only columns of TicketThreads to the inherited conversation columns. The server's
 * author object is kept as responder and stored as JSON through the database's converters.
 */
package com.zoho.desk.asap.asap_tickets.entities;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;
import com.zoho.desk.asap.api.response.ASAPUser;

/**
 * A thread (a reply) of a ticket's conversation.
 */
@Entity(tableName = "TicketThreads")
public class TicketThreadEntity extends TicketConversationEntity {

    @SerializedName("summary")
    public String summary;

    @SerializedName("channel")
    public String channel;

    @SerializedName("direction")
    public String direction;

    @SerializedName("status")
    public String status;

    @SerializedName("fromEmailAddress")
    public String fromEmail;

    @SerializedName("author")
    public ASAPUser responder;

    public String getSummary() {
        return summary;
    }

    public String getChannel() {
        return channel;
    }

    public String getDirection() {
        return direction;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public ASAPUser getResponder() {
        return responder;
    }

    /** A reply the user saved without sending. */
    public boolean isDraft() {
        // This is an exact, case-sensitive match, so a status of "draft" or null is not a draft.
        return "DRAFT".equals(status);
    }
}
