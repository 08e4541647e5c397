/*
 * Fields-list callback that picks the editable "secondaryContacts" field for signed-in users, sets
 * its id and apiName to its name, stores it as the binder's ccField, and then calls leave on the
 * dispatcher group.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class SecondaryContactFieldFinder(
    private val group: ASAPDispatcherGroup,
    private val binder: AddEditTicketBinder
) : (ArrayList<TicketField>) -> Unit {

    override fun invoke(fieldsList: ArrayList<TicketField>) {
        for (ticketField in fieldsList) {
            // If several fields match, the last one wins; if none match, ccField is left as it
            // was.
            if (ticketField.name == "secondaryContacts" && binder.prefUtil.isUserSignedIn && !ticketField.isReadOnly) {
                ticketField.id = ticketField.name
                ticketField.apiName = ticketField.name
                binder.ccField = ticketField
            }
        }
        // Leave runs once after the loop, whether or not a field matched.
        group.leave()
    }
}
