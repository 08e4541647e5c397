package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One field of the ticket form.
 */
public class TicketField {

    @SerializedName("apiName")
    public String apiName;

    @SerializedName("displayLabel")
    public String displayLabel;

    public String getApiName() {
        return apiName;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }
}
