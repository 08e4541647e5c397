/*
 * Mutable Gson model holding only a layout's id and name. Unlike Layout, the class and its methods
 * are not final, so it can be subclassed, and its fields start null.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public class TicketLayout {

    @SerializedName("id")
    public String id;

    @SerializedName("layoutName")
    public String layoutName;

    public String getId() {
        return this.id;
    }

    public String getLayoutName() {
        return this.layoutName;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setLayoutName(String str) {
        this.layoutName = str;
    }
}
