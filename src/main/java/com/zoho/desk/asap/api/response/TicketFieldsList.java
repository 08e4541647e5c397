/*
 * Holds a portal's ticket fields, read by Gson from the reply's "data" array; getData returns this
 * list itself, not a copy.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The ticket fields of the portal.
 */
public class TicketFieldsList {

    @SerializedName("data")
    public ArrayList<TicketField> data = new ArrayList<>();

    public ArrayList<TicketField> getData() {
        return data;
    }
}
