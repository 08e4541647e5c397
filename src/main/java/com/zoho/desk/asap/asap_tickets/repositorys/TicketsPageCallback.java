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

    public final kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit> onError;
    public final kotlin.jvm.functions.Function3<List<? extends TicketEntity>, Boolean, String, kotlin.Unit> onSuccess;
    public final TicketsRepository repository;
    public final String ticketType;

    public TicketsPageCallback(
            TicketsRepository repository,
            final kotlin.jvm.functions.Function1<? super ZDPortalException, kotlin.Unit> onError,
            final kotlin.jvm.functions.Function3<? super List<? extends TicketEntity>, ? super Boolean, ? super String, kotlin.Unit>
                    onSuccess,
            final String ticketType) {
        this.repository = repository;
        this.onError = (kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit>) onError;
        this.onSuccess = (kotlin.jvm.functions.Function3) onSuccess;
        this.ticketType = ticketType;
    }

    @Override
    public void onTicketsListDownloaded(final TicketsList ticketsList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticketsList, "ticketsList");
        String ticketsListString = repository.gson.toJson(ticketsList.getData());
        com.google.gson.reflect.TypeToken<List<? extends TicketEntity>> typeToken = new TicketsPageTypeToken();

        List<TicketEntity> tickets = repository.gson.fromJson(ticketsListString, typeToken.getType());

        // True only for exactly 20 items; 19 or a null list gives false.
        boolean hasMore = ticketsList.getData() != null && ticketsList.getData().size() == 20;
        // Unlike TicketsSyncCallback, emptiness is judged on this page alone, so an empty page is
        // error 104 regardless of earlier pages.
        if (tickets.isEmpty()) {
            StringHelpers.deliverApiError(104, "No data", onError);
        } else {
            onSuccess.invoke(tickets, hasMore, ticketType);
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
