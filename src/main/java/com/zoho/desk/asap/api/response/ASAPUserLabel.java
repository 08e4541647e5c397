package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The label a portal shows beside a user's name (e.g. "Moderator"), with its colours and shape.
 */
public class ASAPUserLabel {

    @SerializedName("name")
    public String name;

    @SerializedName("preferences")
    public ASAPUserLabelPref preferences;

    public String getName() {
        return name;
    }

    public ASAPUserLabelPref getPreferences() {
        return preferences;
    }
}
