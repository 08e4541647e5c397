package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

/**
 * Label styling. The colours and shape are raw strings with no validation here, and unset fields
 * are null.
 */
public final class ASAPUserLabelPref {

    @b("bgColor")
    public String bgColor;

    @b("shape")
    public String shape;

    @b("textColor")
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
