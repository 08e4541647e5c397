package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

/**
 * Stores the downloaded ticket as a TicketEntity, then passes the original Ticket, not the entity,
 * to onSuccess.
 */
public final class TicketDetailsCallback implements ZDPortalCallback.TicketDetailsCallback {

    public final i.s.b.l_2<Ticket, i.n_2> onSuccess;
    public final i.s.b.l_2<ZDPortalException, i.n_2> onError;
    public final TicketsRepository repository;

    public TicketDetailsCallback(
            TicketsRepository repository,
            final i.s.b.l_2<? super Ticket, i.n_2> onSuccess,
            final i.s.b.l_2<? super ZDPortalException, i.n_2> onError) {
        this.repository = repository;
        this.onSuccess = (i.s.b.l_2) onSuccess;
        this.onError = (i.s.b.l_2<ZDPortalException, i.n_2>) onError;
    }

    @Override
    public void onTicketDetailsCallback(final Ticket ticketDetails) {
        i.s.c.j_2.f(ticketDetails, "ticketDetails");
        String responseString = repository.gson.i(ticketDetails);
        f.c.d.d0.a<TicketEntity> typeToken = new TicketEntityTypeToken();

        TicketEntity entity = repository.gson.d(responseString, typeToken.getType());
        i.s.c.j_2.e(
                entity,
                "gson.fromJson(\n" +
                        "                    responseString,\n" +
                        "                    object : TypeToken<TicketEntity?>() {}.type\n" +
                        "                )");

        // The stored ticket is updated before onSuccess runs, so anything reading the database
        // from that callback sees the new details.
        repository.database.i().updateTicket(entity);
        onSuccess.invoke(ticketDetails);
    }

    @Override
    public void onException(final ZDPortalException exception) {
        i.s.c.j_2.f(exception, "exception");
        onError.invoke(exception);
    }
}
