/*
 * Gson maps one comment object onto these fields, and the getters return them unchanged. topicId
 * is a String like CommunityTopic.id, so a comment can be matched to its topic by string equality.
 * parentCommentId relates replies to other comments in the same way.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A comment on a community topic, or a reply to a comment.
 */
public class CommunityTopicComment {

    @SerializedName("id")
    public String id;

    @SerializedName("content")
    public String content;

    @SerializedName("status")
    public String status;

    @SerializedName("topicId")
    public String topicId;

    @SerializedName("parentCommentId")
    public String parentCommentId;

    @SerializedName("commenter")
    public ASAPUser commenter;

    /**
     * Times stay as the reply's strings, unparsed.
     */
    @SerializedName("commentedTime")
    public String commentedTime;

    @SerializedName("modifiedTime")
    public String modifiedTime;

    @SerializedName("attachments")
    public ArrayList<ASAPAttachment> attachments;

    /**
     * Primitive, so a reply without the key reads as false.
     */
    @SerializedName("isBestSolution")
    public boolean isBestSolution;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getParentCommentId() {
        return parentCommentId;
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

    public boolean isBestSolution() {
        return isBestSolution;
    }
}
