package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * A community topic; announcements are topics of the type ANNOUNCEMENT.
 */
public class CommunityTopic {

    @SerializedName("id")
    public String id;

    @SerializedName("subject")
    public String subject;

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
}
