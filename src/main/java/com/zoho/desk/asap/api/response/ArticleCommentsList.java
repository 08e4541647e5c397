/*
 * Wraps the "data" array of article comments. The final list starts empty, so getData is non-null
 * when the key is absent.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ArticleCommentsList {

    @SerializedName("data")
    public final ArrayList<ArticleComment> data = new ArrayList<>();

    public final ArrayList<ArticleComment> getData() {
        return this.data;
    }
}
