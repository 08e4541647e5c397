/*
 * Adds the comment-only columns of TicketComments to the id, ticketId, content, times and
 * attachments inherited from TicketConversationEntity.
 */
package com.zoho.desk.asap.asap_tickets.entities;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;
import com.zoho.desk.asap.api.response.ASAPUser;

/**
 * A comment of a ticket's conversation.
 */
@Entity(tableName = "TicketComments")
public class TicketCommentEntity extends TicketConversationEntity {

    @SerializedName("commenterId")
    public String commenterId;

    @SerializedName("commenter")
    public ASAPUser commenter;

    /**
     * Kept as text; TicketCommentDAO sorts a ticket's comments by it, newest first.
     */
    @SerializedName("commentedTime")
    public String commentedTime;

    public String getCommenterId() {
        return commenterId;
    }

    public String getCommenterName() {
        // Returns null, rather than failing, when there is no commenter object.
        return commenter == null ? null : commenter.getName();
    }

    public String getCommenterPhotoURL() {
        return commenter == null ? null : commenter.getPhotoURL();
    }

    public String getCommentedTime() {
        return commentedTime;
    }
}
