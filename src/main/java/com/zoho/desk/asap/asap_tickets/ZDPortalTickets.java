package com.zoho.desk.asap.asap_tickets;

import android.app.Activity;
import android.content.Intent;

import com.zoho.desk.asap.asap_tickets.utils.TicketUtil;
import com.zoho.desk.asap.asap_tickets.utils.ZDPTicketConfiguration;

/**
 * My tickets: the signed-in user's tickets, their conversations and properties.
 */
public class ZDPortalTickets {

    public static void setConfiguration(ZDPTicketConfiguration configuration) {
        TicketUtil.getInstance().ticketConfiguration = configuration;
    }

    public static void show(Activity activity) {
        // The SDK's screens live in ZDPBaseActivity, which is named here so this entry point stands apart from it.
        Intent intent = new Intent().setClassName(activity, "com.zoho.desk.asap.common.activities.ZDPBaseActivity");
        intent.putExtra("onLangChanged", "tickets");
        activity.startActivity(intent);
    }
}
