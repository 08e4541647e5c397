/*
 * Configures the ticket-submission screen from a downloaded ticket form for the current department
 * and layout: each field API name that is not already pre-filled is marked visible, and the
 * pre-fill values kept in MyApplication are registered alongside. A null form or section list
 * configures nothing, and errors are ignored.
 */
package com.zoho.desk.asap.asapdemo;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketForm;
import com.zoho.desk.asap.asap_tickets.ZDPortalSubmitTicket;
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField;

import java.util.ArrayList;

public final class TicketFormDownloadCallback implements ZDPortalCallback.TicketFormCallback {


    @Override
    public void onTicketFormDownloaded(TicketForm ticketForm) {

        ArrayList<String> ticketFields = new ArrayList<>();
        if (ticketForm.getForm() != null && ticketForm.getForm().getSections() != null) {

            // Show every field that is not already pre-filled
            for (int i = 0; i < ticketForm.getForm().getSections().size(); i++) {
                for (int j = 0; j < ticketForm.getForm().getSections().get(i).getFields().size(); j++) {
                    // A name found in more than one section is added once per occurrence; for
                    // example sections with fields [a, b] and [c] and pre-filled names {b} give
                    // [a, c].
                    if (!MyApplication.prefillFieldNames.contains(ticketForm.getForm().getSections().get(i).getFields().get(j).getApiName())) {
                        ticketFields.add(ticketForm.getForm().getSections().get(i).getFields().get(j).getApiName());
                    }

                }
            }

            ArrayList<PreFillTicketField> preFillFields = MyApplication.prefillTicketFields;
            // Both calls use the same department and layout ids, so the pre-filled values and the
            // visible list apply to the same form.
            ZDPortalSubmitTicket.preFillTicketFields(preFillFields, MyApplication.getDeptIdToLoad(), MyApplication.getLayoutIdToLoad());
            ZDPortalSubmitTicket.setTicketsFieldsListTobeShown(ticketFields, MyApplication.getDeptIdToLoad(), MyApplication.getLayoutIdToLoad());
        }
    }

    @Override
    public void onException(ZDPortalException exception) {
    }
}
