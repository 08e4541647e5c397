package com.zoho.desk.asap.asap_community.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A community category kept in the database (table DeskCommunityCategory): "categoryId" is the portal's id, "id"
 * the row's, "parentId" the parent category's portal id (null for a root category). A category is kept once: its
 * portal id is unique, so a download again replaces its row.
 */
@Entity(tableName = "DeskCommunityCategory", indices = @Index(value = "categoryId", unique = true))
public class CommunityCategory2 {

    @PrimaryKey(autoGenerate = true)
    @SerializedName("rowId")
    public int id;

    public String photoUrl;

    @SerializedName(value = "lock", alternate = "isLocked")
    public boolean lock;

    public String name;

    public String description;

    public int postCount;

    @SerializedName(value = "parentId", alternate = "parentCategoryId")
    public String parentId;

    /** The portal's id, "id" in a downloaded category. */
    @SerializedName(value = "categoryId", alternate = "id")
    public String categoryId;

    public int commentCount;

    public int forumCount;

    public boolean isFollowing;

    @SerializedName(value = "followerCount", alternate = "followersCount")
    public int followerCount;

    public List<String> permissions;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLogo_url() {
        return photoUrl;
    }

    public String getTitle() {
        return name;
    }

    public String getDesc() {
        return description;
    }

    public int getPosts() {
        return postCount;
    }

    public int getTopicCount() {
        return postCount;
    }

    public int getFollowers() {
        return followerCount;
    }

    public int getRepliesCount() {
        return commentCount;
    }

    public int getSubCategsCount() {
        return forumCount;
    }

    public String getParentCategoryId() {
        return parentId;
    }

    public boolean isLocked() {
        return lock;
    }

    public void setLocked(boolean locked) {
        this.lock = locked;
    }

    public List<String> getPerms() {
        return permissions;
    }
}
