/*
 * Mutable Gson model of a user's community counts and follow state. The three counts are strings
 * and stay null when missing. isFollowing is a primitive boolean, so an absent key leaves it
 * false.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class ASAPUserStatistics {

    @SerializedName("commentCount")
    public String commentCount;

    @SerializedName("followersCount")
    public String followersCount;

    /**
     * Gson binds this field by its annotation and ignores the accessors, so renaming isFollowing()
     * or setFollowing does not change parsing, but renaming the serialized name does.
     */
    @SerializedName("isFollowing")
    public boolean isFollowing;

    @SerializedName("postCount")
    public String postCount;

    public final String getCommentCount() {
        return this.commentCount;
    }

    public final String getFollowersCount() {
        return this.followersCount;
    }

    public final String getPostCount() {
        return this.postCount;
    }

    public final boolean isFollowing() {
        return this.isFollowing;
    }

    public final void setCommentCount(String str) {
        this.commentCount = str;
    }

    public final void setFollowersCount(String str) {
        this.followersCount = str;
    }

    public final void setFollowing(boolean following) {
        this.isFollowing = following;
    }

    public final void setPostCount(String str) {
        this.postCount = str;
    }
}
