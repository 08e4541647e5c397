/*
 * Read-only Gson model of one article comment, with timestamps, content, content type and the
 * commenter as an ASAPUser. Every field is final and has no setter, so after construction only
 * Gson's reflection fills them from the JSON keys.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One article comment. The constructor sets every string field, content and both timestamps included, to
 * an empty string rather than null.
 */
public final class ArticleComment {

    @SerializedName("commentedTime")
    public final String commentedTime;

    @SerializedName("contentType")
    public final String contentType;

    @SerializedName("content")
    public final String content;

    @SerializedName("id")
    public final String id;

    @SerializedName("modifiedTime")
    public final String modifiedTime;

    /**
     * Populated from the nested "commenter" object, which Gson parses with ASAPUser's own field
     * mappings.
     */
    @SerializedName("commenter")
    public final ASAPUser commenter;

    public ArticleComment() {
        this.modifiedTime = "";
        this.commentedTime = "";
        this.id = "";
        this.contentType = "";
        this.content = "";
        // Unlike the strings, commenter defaults to null, so getCommenter returns null when the
        // response has no commenter object.
        this.commenter = null;
    }

    public final String getCommentedTime() {
        return this.commentedTime;
    }

    public final ASAPUser getCommenter() {
        return this.commenter;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final String getId() {
        return this.id;
    }

    public final String getModifiedTime() {
        return this.modifiedTime;
    }

    public final boolean isPublic() {
        return false;
    }
}
