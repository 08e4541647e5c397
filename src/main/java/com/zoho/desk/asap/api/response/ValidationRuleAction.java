package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * What a validation rule does when its conditions are met: the error it shows.
 */
public class ValidationRuleAction {

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("type")
    public String type;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getType() {
        return type;
    }
}
