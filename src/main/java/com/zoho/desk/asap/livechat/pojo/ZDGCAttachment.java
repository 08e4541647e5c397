/*
 * Gson model of one attachment's metadata, read from ZDGCChat.attachment and from the attachments
 * list of an upload response. All six values are strings, and Gson binds each one to its JSON key
 * through @SerializedName.
 */
package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

public final class ZDGCAttachment {
    /**
     * Kept as a string, so a numeric JSON size is read as its text, for example 2048 becomes
     * "2048", and callers must parse it before any arithmetic.
     */
    @SerializedName("size")
    public String size;
    @SerializedName("name")
    public String name;
    /**
     * Stored as received; nothing here parses or checks its format.
     */
    @SerializedName("createdTime")
    public String createdTime;
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("url")
    public String url;

    /**
     * Absent keys stay empty strings; an explicit null in the JSON still replaces the default.
     */
    public ZDGCAttachment() {
        this.size = "";
        this.name = "";
        this.createdTime = "";
        this.id = "";
        this.type = "";
        this.url = "";
    }

    public final String getCreatedTime() {
        return this.createdTime;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
