package com.zoho.desk.asap.asap_tickets.utils;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;
import java.util.List;

/**
 * The tickets module's settings from the host app: My tickets' permissions, the submit form's prefilled values and
 * shown fields per department and layout, and the listener told of a created ticket.
 */
public class TicketUtil {

    private static TicketUtil instance;

    public ZDPTicketConfiguration ticketConfiguration;
    /** department id -> layout id -> the prefilled fields of that form. */
    public final HashMap<String, HashMap<String, List<PreFillTicketField>>> preFillFields = new HashMap<>();
    /** department id -> layout id -> the api names of the fields that form shows. */
    public final HashMap<String, HashMap<String, List<String>>> departmentLayoutMap = new HashMap<>();
    public ZDPortalCallback.CreateTicketCallback createTicketCallback;

    public static synchronized TicketUtil getInstance() {
        if (instance == null) {
            instance = new TicketUtil();
        }
        return instance;
    }
}
