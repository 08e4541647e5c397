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
}
