/*
 * Mutable Gson model of one trend point: a count and a date. Both are raw strings that stay null
 * when missing and are not parsed here.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class CommunityTrendData {

    @SerializedName("count")
    public String count;

    @SerializedName("date")
    public String date;

    public final String getCount() {
        return this.count;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setDate(String str) {
        this.date = str;
    }
}
