package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

import java.util.ArrayList;

/**
 * data is final and starts as an empty list of comments.
 */
public final class ArticleCommentsList {

    @b("data")
    public final ArrayList<ArticleComment> data = new ArrayList<>();

    public final ArrayList<ArticleComment> getData() {
        return this.data;
    }
}
