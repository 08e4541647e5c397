/*
 * Gson model that holds the articles before and after a given article as two separate lists. Both
 * lists start empty, so the getters are non-null when a key is missing. The setters store whatever
 * list they receive, null included, as the same reference.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class KBPrevNextArticlesList {

    @SerializedName("nextArticles")
    public ArrayList<KBArticle> nextArticles = new ArrayList<>();

    @SerializedName("previousArticles")
    public ArrayList<KBArticle> previousArticles = new ArrayList<>();

    public final ArrayList<KBArticle> getNextArticles() {
        return nextArticles;
    }

    public final ArrayList<KBArticle> getPreviousArticles() {
        return previousArticles;
    }

    public final void setNextArticles(ArrayList<KBArticle> arrayList) {
        nextArticles = arrayList;
    }

    public final void setPreviousArticles(ArrayList<KBArticle> arrayList) {
        previousArticles = arrayList;
    }
}
