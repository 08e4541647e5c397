package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page of a ticket's conversation: threads and comments as they come, told apart by "type".
 */
public class TicketConversation {

    @SerializedName("data")
    public ArrayList<HashMap> data = new ArrayList<>();

    public ArrayList<HashMap> getData() {
        return data;
    }
}
