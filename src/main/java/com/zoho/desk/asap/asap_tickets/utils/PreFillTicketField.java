package com.zoho.desk.asap.asap_tickets.utils;

/**
 * A value the submit form starts with: a field's api name, its value (a String, a List or a Boolean) and whether
 * the user may change it.
 */
public class PreFillTicketField {

    public final String fieldApiName;
    public final Object fieldValue;
    public final boolean isEditable;

    public PreFillTicketField(String fieldApiName, Object fieldValue) {
        this(fieldApiName, fieldValue, true);
    }

    public PreFillTicketField(String fieldApiName, Object fieldValue, boolean isEditable) {
        this.fieldApiName = fieldApiName;
        this.fieldValue = fieldValue;
        this.isEditable = isEditable;
    }
}
