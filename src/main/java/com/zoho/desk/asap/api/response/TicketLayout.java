package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

/**
 * Holds only id and layoutName, both null until set. Unlike the other response types, this class
 * and its methods are not final.
 */
public class TicketLayout {

    @b("id")
    public String id;

    @b("layoutName")
    public String layoutName;

    public String getId() {
        return this.id;
    }

    public String getLayoutName() {
        return this.layoutName;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setLayoutName(String str) {
        this.layoutName = str;
    }
}
