/*
 * Wraps a "data" array of badges. The list starts empty, but setData can replace it with any list,
 * null included.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ASAPBadges {

    @SerializedName("data")
    public ArrayList<ASAPBadge> data = new ArrayList<>();

    public final ArrayList<ASAPBadge> getData() {
        return this.data;
    }

    public final void setData(ArrayList<ASAPBadge> arrayList) {
        this.data = arrayList;
    }
}
