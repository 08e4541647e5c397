package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketsList;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

import app.util.text.StringHelpers;

import java.util.List;

/**
 * Converts one page of tickets and passes it with ticketType to onSuccess, without storing
 * anything in the database.
 */
public final class TicketsPageCallback implements ZDPortalCallback.TicketsCallback {

    public final i.s.b.l_2<ZDPortalException, i.n_2> onError;
    public final i.s.b.q<List<? extends TicketEntity>, Boolean, String, i.n_2> onSuccess;
    public final TicketsRepository repository;
    public final String ticketType;

    public TicketsPageCallback(
            TicketsRepository repository,
            final i.s.b.l_2<? super ZDPortalException, i.n_2> onError,
            final i.s.b.q<? super List<? extends TicketEntity>, ? super Boolean, ? super String, i.n_2>
                    onSuccess,
            final String ticketType) {
        this.repository = repository;
        this.onError = (i.s.b.l_2<ZDPortalException, i.n_2>) onError;
        this.onSuccess = (i.s.b.q) onSuccess;
        this.ticketType = ticketType;
    }

    @Override
    public void onTicketsListDownloaded(final TicketsList ticketsList) {
        i.s.c.j_2.f(ticketsList, "ticketsList");
        String ticketsListString = repository.gson.i(ticketsList.getData());
        f.c.d.d0.a<List<? extends TicketEntity>> typeToken = new TicketsPageTypeToken();

        List<TicketEntity> tickets = repository.gson.d(ticketsListString, typeToken.getType());

        // True only for exactly 20 items; 19 or a null list gives false.
        boolean hasMore = ticketsList.getData() != null && ticketsList.getData().size() == 20;
        // Unlike TicketsSyncCallback, emptiness is judged on this page alone, so an empty page is
        // error 104 regardless of earlier pages.
        if (tickets.isEmpty()) {
            StringHelpers.deliverApiError(104, "No data", onError);
        } else {
            onSuccess.f(tickets, hasMore, ticketType);
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
        i.s.c.j_2.f(exception, "exception");
        onError.invoke(exception);
    }
}
