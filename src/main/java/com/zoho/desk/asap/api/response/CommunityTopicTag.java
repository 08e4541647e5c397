/*
 * Gson fills the single name field from the "name" key; setName lets code build a tag without
 * parsing.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of community topics.
 */
public class CommunityTopicTag {

    @SerializedName("name")
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
