package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

/**
 * One article comment. The constructor sets every field, content and both timestamps included, to
 * an empty string rather than null.
 */
public final class ArticleComment {

    @b("commentedTime")
    public final String commentedTime;

    @b("contentType")
    public final String contentType;

    @b("content")
    public final String content;

    @b("id")
    public final String id;

    @b("modifiedTime")
    public final String modifiedTime;

    /**
     * The timestamps stay strings; nothing in this class parses commentedTime or modifiedTime.
     */
    public ArticleComment() {
        this.modifiedTime = "";
        this.commentedTime = "";
        this.id = "";
        this.contentType = "";
        this.content = "";
    }

    public final String getCommentedTime() {
        return this.commentedTime;
    }

    public final ASAPUser getCommenter() {
        return null;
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
