/*
 * Stores downloaded ticket details locally, then passes the original Ticket, not the stored
 * entity, to onSuccess. The repository's Gson serialises the ticket and parses it back into a
 * TicketEntity through a TypeToken subclass. The ticket DAO updates the row from that entity
 * before onSuccess runs. Portal exceptions go to onError unchanged.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.google.gson.reflect.TypeToken;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TicketDetailsCallback implements ZDPortalCallback.TicketDetailsCallback {

    public final Function1<Ticket, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onError;
    public final TicketsRepository repository;

    public TicketDetailsCallback(
            TicketsRepository repository,
            final Function1<? super Ticket, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onError) {
        this.repository = repository;
        this.onSuccess = (Function1) onSuccess;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onTicketDetailsCallback(final Ticket ticketDetails) {
        Intrinsics.checkNotNullParameter(ticketDetails, "ticketDetails");
        String responseString = repository.gson.toJson(ticketDetails);
        // A named TypeToken subclass gives Gson the full target type, read from the subclass's
        // generic superclass.
        TypeToken<TicketEntity> typeToken = new TicketEntityTypeToken();

        TicketEntity entity = repository.gson.fromJson(responseString, typeToken.getType());
        // A null parse result throws here, so neither the update nor onSuccess happens.
        Intrinsics.checkNotNullExpressionValue(
                entity,
                "gson.fromJson(\n" +
                        "                    responseString,\n" +
                        "                    object : TypeToken<TicketEntity?>() {}.type\n" +
                        "                )");

        repository.database.ticketDAO().updateTicket(entity);
        onSuccess.invoke(ticketDetails);
    }

    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
