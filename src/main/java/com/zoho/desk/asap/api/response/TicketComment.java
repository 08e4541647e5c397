/*
 * Gson maps one comment onto these fields, and the getters return them unchanged. The author
 * appears twice, as commenterId and as the nested commenter object, each filled from its own key.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A comment of a ticket's conversation.
 */
public class TicketComment {

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    @SerializedName("content")
    public String content;

    /**
     * Filled from its own key; content is returned exactly as it came, whatever this value says.
     */
    @SerializedName("contentType")
    public String contentType;

    /**
     * Primitive, so a missing key reads as false, that is, as not public.
     */
    @SerializedName("isPublic")
    public boolean isPublic;

    @SerializedName("commenterId")
    public String commenterId;

    @SerializedName("commenter")
    public ASAPUser commenter;

    /**
     * Times stay as the reply's strings.
     */
    @SerializedName("commentedTime")
    public String commentedTime;

    @SerializedName("modifiedTime")
    public String modifiedTime;

    /**
     * Null when the reply has no attachments key.
     */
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

    public String getContentType() {
        return contentType;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getCommenterId() {
        return commenterId;
    }

    public ASAPUser getCommenter() {
        return commenter;
    }

    public String getCommentedTime() {
        return commentedTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public ArrayList<ASAPAttachment> getAttachments() {
        return attachments;
    }
}
