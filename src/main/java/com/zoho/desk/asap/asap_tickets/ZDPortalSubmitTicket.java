/*
 * Keeps the ticket form's settings in static fields and shared maps, then opens the form with
 * them. configureFormToLoad sets the department and layout that show passes on. The prefill and
 * field-list calls store their lists per department and layout in maps held by TicketUtil, so they
 * must run before the form reads them.
 */
package com.zoho.desk.asap.asap_tickets;

import android.app.Activity;
import android.content.Intent;

import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField;
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The submit ticket form: which department and layout it loads, the values it starts with and the fields it shows.
 */
public class ZDPortalSubmitTicket {

    private static String departmentId;
    private static String layoutId;

    /**
     * The pair also goes to DeskCommonUtil, so both places hold the same form choice.
     */
    public static void configureFormToLoad(String departmentId, String layoutId) {
        ZDPortalSubmitTicket.departmentId = departmentId;
        ZDPortalSubmitTicket.layoutId = layoutId;
        com.zoho.desk.asap.common.utils.DeskCommonUtil.getInstance().setFormToLoad(departmentId, layoutId);
    }

    public static void preFillTicketFields(List<PreFillTicketField> fields, String departmentId, String layoutId) {
        HashMap<String, HashMap<String, List<PreFillTicketField>>> preFillFields = TicketUtil.getInstance().preFillFields;
        // A new department gets its inner map here. A later call with the same department and
        // layout replaces the earlier list.
        if (!preFillFields.containsKey(departmentId)) {
            preFillFields.put(departmentId, new HashMap<>());
        }
        preFillFields.get(departmentId).put(layoutId, fields);
    }

    public static void setTicketsFieldsListTobeShown(List<String> apiNames, String departmentId, String layoutId) {
        HashMap<String, HashMap<String, List<String>>> shownFields = TicketUtil.getInstance().departmentLayoutMap;
        if (!shownFields.containsKey(departmentId)) {
            shownFields.put(departmentId, new HashMap<>());
        }
        shownFields.get(departmentId).put(layoutId, apiNames);
    }

    public static void show(Activity activity) {
        // The SDK's screens live in ZDPBaseActivity, which is named here so this entry point stands apart from it.
        Intent intent = new Intent().setClassName(activity, "com.zoho.desk.asap.common.activities.ZDPBaseActivity");
        intent.putExtra("onLangChanged", "submitTicket");
        // Both ids are null unless configureFormToLoad ran first.
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("layoutId", layoutId);
        activity.startActivity(intent);
    }
}
