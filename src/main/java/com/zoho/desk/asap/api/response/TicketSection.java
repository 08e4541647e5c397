/*
 * One named section of a ticket form as Gson reads it: a name and its fields, each left null when
 * the reply omits it.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One section of the ticket form.
 */
public class TicketSection {

    @SerializedName("sectionName")
    public String sectionName;

    @SerializedName("fields")
    public ArrayList<TicketField> fields;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public ArrayList<TicketField> getFields() {
        return fields;
    }
}
