/*
 * Describes a community topic as a Gson model and as a Room row at once. Fields without @Ignore
 * are columns of DeskCommunityTopic. The @Ignore ones are in memory only: the follow toggle, best
 * comment, details-fetched flag, attachments, ticket link, notify and sub-category flags. A topic
 * read back from the table has their defaults. Several getters return one field under the names
 * other screens use.
 */
package com.zoho.desk.asap.asap_community.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.ASAPUser;

import java.util.ArrayList;

import java.util.List;

/**
 * A community topic kept in the database (table DeskCommunityTopic). Its JSON names are CommunityTopic's, so a
 * downloaded topic turns into an entity by a JSON round trip.
 */
@Entity(tableName = "DeskCommunityTopic")
public class CommunityTopic2 {

    /**
     * Room needs a non-null primary key, so the id starts empty instead of null. Two topics both
     * left without an id share the key "" and so the same row.
     */
    @NonNull
    @PrimaryKey
    @SerializedName("id")
    public String id = "";

    @SerializedName("subject")
    public String subject;

    @SerializedName("content")
    public String content;

    @SerializedName("type")
    public String type;

    @SerializedName("status")
    public String status;

    @SerializedName("label")
    public String label;

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("permalink")
    public String permalink;

    @SerializedName("webUrl")
    public String webUrl;

    @SerializedName("creator")
    public ASAPUser creator;

    @SerializedName("tags")
    public List<String> tags;

    /**
     * Counts are kept as text, not numbers, so any sorting or arithmetic on them needs a parse
     * first.
     */
    @SerializedName("likeCount")
    public String likeCount;

    @SerializedName("commentCount")
    public String commentCount;

    @SerializedName("viewCount")
    public String viewCount;

    @SerializedName("followersCount")
    public String followersCount;

    @Ignore
    @SerializedName("isFollowing")
    public boolean isFollowing;

    /** The follow state the server confirmed (the screen's isFollowing changes before the call). */
    @SerializedName("isFollowed")
    public boolean isFollowed;

    @SerializedName("isVoted")
    public boolean isVoted;

    @SerializedName("isLocked")
    public boolean isLocked;

    @SerializedName("isSticky")
    public boolean isSticky;

    @SerializedName("createdTime")
    public String createdTime;

    @SerializedName("modifiedTime")
    public String modifiedTime;

    @SerializedName("latestCommentTime")
    public String latestCommentTime;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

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

    public ASAPUser getCreator() {
        return creator;
    }

    /**
     * This is not stored, so a topic read from the table has it null until its details are
     * downloaded again.
     */
    @Ignore
    @SerializedName("bestCommentId")
    public String bestCommentId;

    /** Set once the topic's full details were downloaded (a list holds only its summary). */
    @Ignore
    @SerializedName("isDetailsFetched")
    public boolean isDetailsFetched;

    @Ignore
    @SerializedName("attachments")
    public ArrayList<ASAPAttachment> attachments;

    @Ignore
    @SerializedName("ticketMeta")
    public TicketMeta ticketMeta;

    /**
     * getTitle and getDesc both return the subject, while getDescription returns the content, so
     * "description" means different text depending on the getter.
     */
    public String getTitle() {
        return subject;
    }

    public void setTitle(String title) {
        this.subject = title;
    }

    public String getCategoryID() {
        return categoryId;
    }

    public ASAPUser getAuthor() {
        return creator;
    }

    public String getFollowCount() {
        return followersCount;
    }

    public String getLabelStatus() {
        return label;
    }

    public String getBestSolution() {
        return bestCommentId;
    }

    public String getDesc() {
        return subject;
    }

    @Ignore
    @SerializedName("notifyMe")
    public boolean notify;

    /** Whether the topic's category is a sub-category (a forum under a category). */
    @Ignore
    @SerializedName("isSubCategoryTopic")
    public boolean isSubCategoryTopic;

    /**
     * getUser, getAuthor and getCreator all read creator; setUser is the only setter for it.
     */
    public ASAPUser getUser() {
        return creator;
    }

    public void setUser(ASAPUser user) {
        this.creator = user;
    }

    public String getDescription() {
        return content;
    }

    /** The ticket a topic was turned into. */
    public static class TicketMeta {
        @SerializedName("number")
        public String number;

        public String getNumber() {
            return number;
        }
    }
}
