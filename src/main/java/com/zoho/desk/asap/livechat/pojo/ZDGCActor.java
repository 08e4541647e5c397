/*
 * Gson model of a chat message's actor, nested in ZDGCChat.actor, with five string fields bound to
 * their JSON keys by @SerializedName. Gson calls the no-argument constructor and then writes only
 * the keys present in the input.
 */
package com.zoho.desk.asap.livechat.pojo;

import com.google.gson.annotations.SerializedName;

public final class ZDGCActor {
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("service")
    public String service;
    @SerializedName("photoUrl")
    public String photoUrl;

    /**
     * Keys missing from the JSON therefore stay empty strings, while an explicit JSON null, or a
     * setter called with null, leaves null.
     */
    public ZDGCActor() {
        this.name = "";
        this.id = "";
        this.type = "";
        this.service = "";
        this.photoUrl = "";
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }

    public final String getService() {
        return this.service;
    }

    public final String getType() {
        return this.type;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public final void setService(String service) {
        this.service = service;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
