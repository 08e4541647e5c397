package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model with three string identifiers, wmsId, id and type, each bound to the JSON key of the
 * same name. The constructor sets all three to empty strings, which absent keys leave in place.
 */
public final class ZDGCUser {
    @SerializedName("wmsId")
    public String wmsId;
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;

    public ZDGCUser() {
        this.wmsId = "";
        this.id = "";
        this.type = "";
    }

    public final String getId() {
        return this.id;
    }

    public final String getType() {
        return this.type;
    }

    public final String getWmsId() {
        return this.wmsId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setWmsId(String wmsId) {
        this.wmsId = wmsId;
    }
}
