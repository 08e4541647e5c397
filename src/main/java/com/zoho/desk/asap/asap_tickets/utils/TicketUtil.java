package com.zoho.desk.asap.asap_tickets.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.response.TicketField;
import com.zoho.desk.asap.asap_tickets.R;
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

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

    public ZDPortalCallback portalCallback;
    public TicketsRepository apiRepository;

    public TicketsRepository getAPIRepoInstance(Context context) {
        if (apiRepository == null) {
            apiRepository = new TicketsRepository(context.getApplicationContext());
        }
        return apiRepository;
    }

    /**
     * Whether a rule's pattern ("1 AND (2 OR 3)") holds for its conditions' results (1 met, 0 not), numbered from 1.
     * Without a pattern every condition must be met.
     */
    public boolean isConditionMet(String pattern, List<Integer> results) {
        if (results == null) {
            return false;
        }
        if (pattern == null || pattern.trim().isEmpty()) {
            return !results.contains(0);
        }
        String expr = pattern.toUpperCase(Locale.ENGLISH).replace("(", " ( ").replace(")", " ) ");
        int[] pos = {0};
        return orExpr(expr.trim().split("\\s+"), pos, results);
    }

    private boolean orExpr(String[] t, int[] pos, List<Integer> results) {
        boolean value = andExpr(t, pos, results);
        while (pos[0] < t.length && t[pos[0]].equals("OR")) {
            pos[0]++;
            value = andExpr(t, pos, results) | value;
        }
        return value;
    }

    private boolean andExpr(String[] t, int[] pos, List<Integer> results) {
        boolean value = term(t, pos, results);
        while (pos[0] < t.length && t[pos[0]].equals("AND")) {
            pos[0]++;
            value = term(t, pos, results) & value;
        }
        return value;
    }

    private boolean term(String[] t, int[] pos, List<Integer> results) {
        String token = pos[0] < t.length ? t[pos[0]++] : "";
        if (token.equals("(")) {
            boolean value = orExpr(t, pos, results);
            pos[0]++;
            return value;
        }
        try {
            int index = Integer.parseInt(token) - 1;
            return index >= 0 && index < results.size() && results.get(index) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean checkFieldRule(String pattern, List<Integer> results) {
        return isConditionMet(pattern, results);
    }

    public boolean matchesPattern(String pattern, List<Integer> results) {
        return isConditionMet(pattern, results);
    }

    /** A server date or date-time ("2026-02-10" or "2026-02-10T09:30:00.000Z"); now when it does not parse. */
    public Date parseDate(String value) {
        try {
            if (value != null && value.contains("T")) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(value);
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(value);
        } catch (Exception e) {
            return new Date();
        }
    }

    /** A server date-time as the form shows it (the device's 12- or 24-hour form, in the device's language, as the form's check reads it). */
    public String parseServerDateTime(Context context, String value) {
        String pattern = DateFormat.is24HourFormat(context) ? "dd-MM-yyyy HH:mm" : "dd-MM-yyyy hh:mm a";
        return new SimpleDateFormat(pattern).format(parseDate(value));
    }

    /** A server date as the properties screen shows it. */
    public String formatDate(String value) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parseDate(value));
    }

    public String formatDateTime(Context context, String value) {
        String pattern = DateFormat.is24HourFormat(context) ? "dd MMM yyyy HH:mm" : "dd MMM yyyy hh:mm a";
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(parseDate(value));
    }

    /** Whether a prefilled value fits the field: within its length and, for a pick list, one of its values. */
    public boolean isValidValue(TicketField field, Object value) {
        if (value instanceof String && field.maxLength > 0 && ((String) value).length() > field.maxLength) {
            return false;
        }
        return !(value instanceof String) || field.allowedValues == null || field.allowedValues.isEmpty()
                || field.allowedValues.contains(value);
    }

    public int getChannelIcon(String channel) {
        return "Web".equalsIgnoreCase(channel) ? R.drawable.zdp_ic_channel_web : R.drawable.zdp_ic_channel_other;
    }
}
