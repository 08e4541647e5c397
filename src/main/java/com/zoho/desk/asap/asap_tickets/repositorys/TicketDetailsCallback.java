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

    public final kotlin.jvm.functions.Function1<Ticket, kotlin.Unit> onSuccess;
    public final kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit> onError;
    public final TicketsRepository repository;

    public TicketDetailsCallback(
            TicketsRepository repository,
            final kotlin.jvm.functions.Function1<? super Ticket, kotlin.Unit> onSuccess,
            final kotlin.jvm.functions.Function1<? super ZDPortalException, kotlin.Unit> onError) {
        this.repository = repository;
        this.onSuccess = (kotlin.jvm.functions.Function1) onSuccess;
        this.onError = (kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit>) onError;
    }

    @Override
    public void onTicketDetailsCallback(final Ticket ticketDetails) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticketDetails, "ticketDetails");
        String responseString = repository.gson.toJson(ticketDetails);
        com.google.gson.reflect.TypeToken<TicketEntity> typeToken = new TicketEntityTypeToken();

        TicketEntity entity = repository.gson.fromJson(responseString, typeToken.getType());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(
                entity,
                "gson.fromJson(\n" +
                        "                    responseString,\n" +
                        "                    object : TypeToken<TicketEntity?>() {}.type\n" +
                        "                )");

        // The stored ticket is updated before onSuccess runs, so anything reading the database
        // from that callback sees the new details.
        repository.database.ticketDAO().updateTicket(entity);
        onSuccess.invoke(ticketDetails);
    }

    @Override
    public void onException(final ZDPortalException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
