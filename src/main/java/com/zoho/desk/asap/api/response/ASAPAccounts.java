/*
 * Wraps the "data" array of an accounts response. The final list starts empty, so getData is
 * non-null when the key is absent.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ASAPAccounts {

    @SerializedName("data")
    public final ArrayList<ASAPAccount> data = new ArrayList<>();

    public final ArrayList<ASAPAccount> getData() {
        return this.data;
    }
}
