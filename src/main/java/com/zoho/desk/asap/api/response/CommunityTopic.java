/*
 * Gson maps one topic object onto these public fields, which are declared in two groups and read
 * back through plain getters. Counts and times are kept as Strings, so callers parse them. The
 * nested creator and attachments come from other response classes.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A community topic; announcements are topics of the type ANNOUNCEMENT.
 */
public class CommunityTopic {

    @SerializedName("id")
    public String id;

    @SerializedName("subject")
    public String subject;

    /**
     * Times are kept as the reply's strings; no parsing or time zone is applied here.
     */
    @SerializedName("createdTime")
    public String createdTime;

    @SerializedName("latestCommentTime")
    public String latestCommentTime;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getLatestCommentTime() {
        return latestCommentTime;
    }

    @SerializedName("content")
    public String content;

    @SerializedName("type")
    public String type;

    @SerializedName("status")
    public String status;

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("permalink")
    public String permalink;

    @SerializedName("webUrl")
    public String webUrl;

    /**
     * Parsed with the same ASAPUser shape used for ticket assignees and comment authors.
     */
    @SerializedName("creator")
    public ASAPUser creator;

    @SerializedName("attachments")
    public ArrayList<ASAPAttachment> attachments;

    /**
     * Plain tag names as strings, not CommunityTopicTag objects.
     */
    @SerializedName("tags")
    public ArrayList<String> tags;

    /**
     * Counts are Strings, so "12" must be parsed before it can be compared or incremented; a
     * missing key leaves null.
     */
    @SerializedName("likeCount")
    public String likeCount;

    @SerializedName("commentCount")
    public String commentCount;

    @SerializedName("viewCount")
    public String viewCount;

    @SerializedName("followersCount")
    public String followersCount;

    /**
     * These flags are primitives, so any key missing from the reply reads as false rather than
     * unknown.
     */
    @SerializedName("isFollowing")
    public boolean isFollowing;

    @SerializedName("isVoted")
    public boolean isVoted;

    @SerializedName("isLocked")
    public boolean isLocked;

    @SerializedName("isSticky")
    public boolean isSticky;

    @SerializedName("isDraft")
    public boolean isDraft;

    @SerializedName("notifyMe")
    public boolean notifyMe;

    /**
     * An id string; it is null when the reply has no such key.
     */
    @SerializedName("bestCommentId")
    public String bestCommentId;

    @SerializedName("modifiedTime")
    public String modifiedTime;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public ASAPUser getCreator() {
        return creator;
    }

    public ArrayList<ASAPAttachment> getAttachments() {
        return attachments;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getFollowersCount() {
        return followersCount;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isVoted() {
        return isVoted;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isSticky() {
        return isSticky;
    }

    public boolean isDraft() {
        return isDraft;
    }

    /**
     * The getter is named isNotifyMe while the field is notifyMe.
     */
    public boolean isNotifyMe() {
        return notifyMe;
    }

    public String getBestCommentId() {
        return bestCommentId;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }
}
