/*
 * Wraps a "data" array of ASAPUser entries. The final list starts empty and has no setter, so it
 * is non-null unless the JSON sets data to null.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ASAPUsersList {

    @SerializedName("data")
    public final ArrayList<ASAPUser> data = new ArrayList<>();

    public final ArrayList<ASAPUser> getData() {
        return this.data;
    }
}
