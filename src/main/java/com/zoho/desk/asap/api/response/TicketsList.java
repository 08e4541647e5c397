/*
 * Wraps one page of tickets from the reply's "data" array; getData returns this list itself, not a
 * copy.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of tickets.
 */
public class TicketsList {

    @SerializedName("data")
    public ArrayList<Ticket> data = new ArrayList<>();

    public ArrayList<Ticket> getData() {
        return data;
    }
}
