/*
 * Holds one comment on a community topic, filled from JSON by Gson through the serialized names.
 * Replies are a list of the same type, so a thread forms a tree. Getters expose a few fields under
 * other names, and isPublished checks the status text.
 */
package com.zoho.desk.asap.asap_community.entities;

import com.google.gson.annotations.SerializedName;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.ASAPUser;

import java.util.ArrayList;

/**
 * A comment on a community topic as the topic screens hold it. Its JSON names are CommunityTopicComment's.
 */
public class CommunityComment {

    @SerializedName("id")
    public String commentId;

    @SerializedName("content")
    public String content;

    @SerializedName("status")
    public String status;

    @SerializedName("parentCommentId")
    public String parentCommentId;

    @SerializedName("commenter")
    public ASAPUser commenter;

    /** The name to show for the commenter. */
    public String userName;

    @SerializedName("commentedTime")
    public String commentedTime;

    @SerializedName("attachments")
    public ArrayList<ASAPAttachment> attachments;

    public String getId() {
        return commentId;
    }

    public String getParentId() {
        return parentCommentId;
    }

    public void setParentId(String parentId) {
        this.parentCommentId = parentId;
    }

    public String getCreatedTime() {
        return commentedTime;
    }

    @SerializedName("modifiedTime")
    public String modifiedTime;

    @SerializedName("isUserEditAllowed")
    public Boolean isUserEditAllowed;

    @SerializedName("isUserDeleteAllowed")
    public Boolean isUserDeleteAllowed;

    /**
     * Each reply is itself a CommunityComment and may hold replies of its own.
     */
    @SerializedName("replies")
    public ArrayList<CommunityComment> replies;

    public String getUpdatedTime() {
        return modifiedTime;
    }

    /**
     * The constant is compared first, so a null status gives false instead of throwing; only the
     * exact upper-case text "PUBLISHED" counts.
     */
    public boolean isPublished() {
        return "PUBLISHED".equals(status);
    }
}
