/*
 * Wraps the "data" array of layouts. The final list starts empty, so getData is non-null when the
 * key is absent.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class Layouts {

    @SerializedName("data")
    public final ArrayList<Layout> data = new ArrayList<>();

    public final ArrayList<Layout> getData() {
        return this.data;
    }
}
