/*
 * Holds the parsed "data" array of categories; each entry may nest further levels through its own
 * child list.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The community's category tree.
 */
public class CommunityCategoriesList {

    /**
     * Starts as an empty list, so a reply without "data" gives no categories rather than null.
     */
    @SerializedName("data")
    public ArrayList<CommunityCategory> data = new ArrayList<>();

    public ArrayList<CommunityCategory> getData() {
        return data;
    }
}
