package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Hashtable;

/**
 * Gson model with a type string, an appId string and a message table whose values are left
 * untyped. Absent keys keep the constructor's empty defaults.
 */
public final class ZDGCMessage {
    @SerializedName("type")
    public String type;
    /**
     * Hashtable accepts no null keys or values, so a JSON null value under message, or a put of
     * null, throws NullPointerException.
     */
    @SerializedName("message")
    public Hashtable<String, Object> message;
    @SerializedName("appId")
    public String appId;

    public ZDGCMessage() {
        this.type = "";
        this.message = new Hashtable<>();
        this.appId = "";
    }

    public final String getAppId() {
        return this.appId;
    }

    public final Hashtable<String, Object> getMessage() {
        return this.message;
    }

    public final String getType() {
        return this.type;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setMessage(Hashtable<String, Object> message) {
        this.message = message;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
