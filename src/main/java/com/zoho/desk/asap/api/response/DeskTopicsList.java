/*
 * Holds one reply's topics in data and the reply's "count" in count. The two are read separately,
 * so count need not equal data.size().
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of community topics.
 */
public class DeskTopicsList {

    /**
     * An empty list until Gson fills it, so a reply without "data" gives no topics rather than
     * null.
     */
    @SerializedName("data")
    public ArrayList<CommunityTopic> data = new ArrayList<>();

    public ArrayList<CommunityTopic> getData() {
        return data;
    }

    /**
     * Primitive int, so a missing key leaves 0.
     */
    @SerializedName("count")
    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
