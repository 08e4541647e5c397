/*
 * Holds the parsed "data" array of articles. The list starts empty, so a reply without "data"
 * yields no articles.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of knowledge-base articles.
 */
public class KBArticlesList {

    @SerializedName("data")
    public ArrayList<KBArticle> data = new ArrayList<>();

    public ArrayList<KBArticle> getData() {
        return data;
    }
}
