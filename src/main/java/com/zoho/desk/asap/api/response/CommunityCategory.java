/*
 * Gson maps a category object onto these fields, and child holds nested CommunityCategory objects
 * of the same shape. The tree can therefore be walked recursively until a child list is null or
 * empty.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A community forum category, with its sub-categories as "child".
 */
public class CommunityCategory {

    /**
     * A Long, while parentCategoryId is a String, so matching a child to its parent's id needs a
     * conversion, e.g. String.valueOf(id).
     */
    @SerializedName("id")
    public Long id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("photoUrl")
    public String photoUrl;

    @SerializedName("parentCategoryId")
    public String parentCategoryId;

    /**
     * Primitive flags, so a key missing from the reply leaves them false.
     */
    @SerializedName("isLocked")
    public boolean isLocked;

    @SerializedName("isFollowing")
    public boolean isFollowing;

    /**
     * Counts arrive as Strings, so callers parse them before arithmetic; a missing key leaves
     * null.
     */
    @SerializedName("followersCount")
    public String followersCount;

    @SerializedName("postCount")
    public String postCount;

    @SerializedName("commentCount")
    public String commentCount;

    @SerializedName("forumCount")
    public String forumCount;

    /**
     * Null when the reply has no "permissions" key.
     */
    @SerializedName("permissions")
    public ArrayList<String> permissions;

    @SerializedName("child")
    public ArrayList<CommunityCategory> child;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public String getFollowersCount() {
        return followersCount;
    }

    public String getPostCount() {
        return postCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getForumCount() {
        return forumCount;
    }

    public ArrayList<String> getPermissions() {
        return permissions;
    }

    public ArrayList<CommunityCategory> getChild() {
        return child;
    }
}
