/*
 * Mutable Gson model of a label's display preferences: background colour, shape and text colour.
 * Each is kept as the raw string from the response with no format check. Fields stay null when
 * their keys are absent.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class ASAPUserLabelPref {

    @SerializedName("bgColor")
    public String bgColor;

    @SerializedName("shape")
    public String shape;

    @SerializedName("textColor")
    public String textColor;

    public final String getBgColor() {
        return this.bgColor;
    }

    public final String getShape() {
        return this.shape;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final void setBgColor(String str) {
        this.bgColor = str;
    }

    public final void setShape(String str) {
        this.shape = str;
    }

    public final void setTextColor(String str) {
        this.textColor = str;
    }
}
