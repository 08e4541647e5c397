/*
 * Wraps a ticket's threads from the reply's "data" array; the list starts empty, so an absent key
 * gives no threads.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The threads of a ticket.
 */
public class TicketThreads {

    @SerializedName("data")
    public ArrayList<TicketThread> data = new ArrayList<>();

    public ArrayList<TicketThread> getData() {
        return data;
    }
}
