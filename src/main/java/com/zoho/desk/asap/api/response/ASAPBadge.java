/*
 * Mutable Gson model of one badge, read from the keys description, iconUrl, id and name. No field
 * has a default, so any key missing from the JSON leaves its field null. The setters let callers
 * change the same instance after parsing, and every holder of that object sees the new value.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class ASAPBadge {

    @SerializedName("description")
    public String description;

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;


    public final String getDescription() {
        return description;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final void setDescription(String str) {
        description = str;
    }

    public final void setIconUrl(String str) {
        iconUrl = str;
    }

    public final void setId(String str) {
        id = str;
    }

    public final void setName(String str) {
        name = str;
    }
}
