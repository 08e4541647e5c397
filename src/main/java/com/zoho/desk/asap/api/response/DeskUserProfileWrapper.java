package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to the sign-in profile call: the user's details, or a message when the user is not valid.
 */
public class DeskUserProfileWrapper {

    @SerializedName("userDetails")
    public DeskUserProfile userDetails;

    @SerializedName("message")
    public String message;

    public DeskUserProfile getUserDetails() {
        return userDetails;
    }

    public String getMessage() {
        return message;
    }
}
