/*
 * Wraps the "data" array of contacts. The final list starts empty, so getData is non-null when the
 * key is absent.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ASAPContacts {

    @SerializedName("data")
    public final ArrayList<ASAPContact> data = new ArrayList<>();

    public final ArrayList<ASAPContact> getData() {
        return this.data;
    }
}
