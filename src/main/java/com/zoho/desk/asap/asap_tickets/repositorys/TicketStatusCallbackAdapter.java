/*
 * Applies a ticket status change to the local cache after the server responds. The Ticket in the
 * reply is not read. Instead, the cached row for the stored ticket id gets the status this adapter
 * was built with. onSuccess runs whether or not such a row existed, and errors from the API are
 * forwarded to onFailure.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;
import com.zoho.desk.asap.asap_tickets.localdata.TicketDAO;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TicketStatusCallbackAdapter implements ZDPortalCallback.TicketDetailsCallback
{
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function0<Unit> onSuccess;
    public final TicketsRepository repository;
    public final String status;
    public final String ticketId;
    
    public TicketStatusCallbackAdapter(final TicketsRepository repository, final String ticketId, final String status, final Function0<Unit> onSuccess, final Function1<? super ZDPortalException, Unit> onFailure) {
        this.repository = repository;
        this.ticketId = ticketId;
        this.status = status;
        this.onSuccess = onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>)onFailure;
    }
    
    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.onFailure.invoke(exception);
    }
    
    @Override
    public void onTicketDetailsCallback(final Ticket ticket) {
        final DeskTicketsDatabase database = this.repository.database;
        final String ticketId = this.ticketId;
        final String status = this.status;
        final TicketDAO ticketDAO = database.ticketDAO();
        // Long.valueOf throws NumberFormatException for an id that is not a decimal number, such
        // as "abc", before any database work is done. Example: "12345" becomes 12345 and is
        // unboxed for getTicket.
        final Long value = Long.valueOf(ticketId);
        Intrinsics.checkNotNullExpressionValue(value, "valueOf(ticketId)");
        final TicketEntity ticket2 = ticketDAO.getTicket(value);
        // A missing cached row just means there is nothing to update; it is not treated as a
        // failure.
        if (ticket2 != null) {
            ticket2.setStatus(status);
            database.ticketDAO().updateTicket(ticket2);
        }
        this.onSuccess.invoke();
    }
}
