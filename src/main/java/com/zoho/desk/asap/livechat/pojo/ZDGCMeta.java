/*
 * Gson model of one name and value string pair, as listed in ZDGCChat.meta; both start as empty
 * strings and stay so when their JSON keys are missing.
 */
package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

public final class ZDGCMeta {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;

    public ZDGCMeta() {
        this.name = "";
        this.value = "";
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
