/*
 * Gson maps one article object onto these fields, and the getters return them unchanged. The
 * article carries both categoryId and a nested category object, plus rootCategoryId. Like and
 * dislike counts are ints with setters, while view and comment counts stay Strings.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A knowledge-base article in one locale.
 */
public class KBArticle {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("answer")
    public String answer;

    @SerializedName("summary")
    public String summary;

    @SerializedName("locale")
    public String locale;

    @SerializedName("permalink")
    public String permalink;

    @SerializedName("webUrl")
    public String webUrl;

    @SerializedName("status")
    public String status;

    @SerializedName("categoryId")
    public String categoryId;

    /**
     * The same String type as KBCategory.id, so a lookup by equals works.
     */
    @SerializedName("rootCategoryId")
    public String rootCategoryId;

    /**
     * A nested KBCategory; it is null when the reply omits it, even if categoryId is set.
     */
    @SerializedName("category")
    public KBCategory category;

    @SerializedName("author")
    public ASAPUser author;

    @SerializedName("tags")
    public ArrayList<String> tags;

    /**
     * Primitive int, so a missing key reads as 0. The setter lets code change the count after
     * parsing, for example from 4 to 5.
     */
    @SerializedName("likeCount")
    public int likeCount;

    @SerializedName("dislikeCount")
    public int dislikeCount;

    /**
     * Strings, unlike likeCount, so they must be parsed before arithmetic.
     */
    @SerializedName("viewCount")
    public String viewCount;

    @SerializedName("commentCount")
    public String commentCount;

    /**
     * Times stay as the reply's strings.
     */
    @SerializedName("createdTime")
    public String createdTime;

    @SerializedName("modifiedTime")
    public String modifiedTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public String getSummary() {
        return summary;
    }

    public String getLocale() {
        return locale;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public KBCategory getCategory() {
        return category;
    }

    public ASAPUser getAuthor() {
        return author;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }
}
