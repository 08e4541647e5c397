package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The ticket form of a department and layout: its sections of fields.
 */
public class TicketForm {

    @SerializedName("form")
    public Form form;

    public Form getForm() {
        return form;
    }

    public static class Form {
        @SerializedName("sections")
        public ArrayList<TicketSection> sections;

        public ArrayList<TicketSection> getSections() {
            return sections;
        }
    }
}
