/*
 * Gson fills these public fields from the upload response JSON keys of the same names; a key
 * missing from the response leaves its field null.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded file, whose id a ticket, thread, comment or topic then refers to.
 */
public class ASAPAttachmentUploadResponse {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * size and createdTime are kept as the received Strings, and no getter converts them.
     */
    @SerializedName("size")
    public String size;

    @SerializedName("href")
    public String href;

    @SerializedName("createdTime")
    public String createdTime;

    public String getId() {
        return id;
    }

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
