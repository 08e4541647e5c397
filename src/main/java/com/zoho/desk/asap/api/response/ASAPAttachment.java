/*
 * Gson maps the JSON keys id, name, size, href and createdTime onto these public fields, and a key
 * missing from the JSON leaves its field null.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * An attachment of a ticket, thread, comment, article or topic.
 */
public class ASAPAttachment {

    @SerializedName("id")
    public String id;

    public String getId() {
        return id;
    }

    @SerializedName("name")
    public String name;

    /**
     * size stays the String the JSON gives; nothing here parses it.
     */
    @SerializedName("size")
    public String size;

    @SerializedName("href")
    public String href;

    @SerializedName("createdTime")
    public String createdTime;

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getHref() {
        return href;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
