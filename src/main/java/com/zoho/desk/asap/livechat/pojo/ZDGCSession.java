package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Gson model of a createSession response: the session's id, scopeId and appId strings, an initial
 * message list and the user as a raw JsonObject.
 */
public final class ZDGCSession {
    /**
     * Unlike ZDGCConversation, no default list is set, so data is null when the JSON has no "data"
     * key.
     */
    @SerializedName("data")
    public ArrayList<ZDGCChat> data;
    /**
     * Left as a raw JsonObject and also null when absent, so readers must check it before querying
     * keys.
     */
    @SerializedName("user")
    public JsonObject user;
    @SerializedName("id")
    public String id;
    @SerializedName("scopeId")
    public String scopeId;
    @SerializedName("appId")
    public String appId;

    /**
     * Only the three string fields get defaults; explicit JSON nulls still replace them.
     */
    public ZDGCSession() {
        this.id = "";
        this.scopeId = "";
        this.appId = "";
    }

    public final String getAppId() {
        return this.appId;
    }

    public final ArrayList<ZDGCChat> getData() {
        return this.data;
    }

    public final String getId() {
        return this.id;
    }

    public final String getScopeId() {
        return this.scopeId;
    }

    public final JsonObject getUser() {
        return this.user;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setData(ArrayList<ZDGCChat> data) {
        this.data = data;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public final void setUser(JsonObject user) {
        this.user = user;
    }
}
