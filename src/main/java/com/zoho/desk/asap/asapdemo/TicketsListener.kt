package com.zoho.desk.asap.asapdemo

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Ticket

/**
 * Told of each ticket the user submits: it counts towards this year's tickets that MainActivity holds for the
 * 50-a-year rule.
 */
class TicketsListener(private val activity: MainActivity) : ZDPortalCallback.CreateTicketCallback {

    override fun onTicketCreated(ticket: Ticket) {
        activity.runOnUiThread {
            activity.ticketsCount = activity.ticketsCount?.plus(1)
        }
    }

    override fun onException(exception: ZDPortalException) {
    }
}
