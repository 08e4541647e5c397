/*
 * Converts one page of downloaded tickets into TicketEntity objects via the repository's Gson. It
 * passes them to onSuccess with a has-more flag and the ticket type given at construction. Nothing
 * is written to the database. A null or empty result becomes code 104 "No data", and portal
 * exceptions go to onError unchanged.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketsList;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;

import app.util.text.StringHelpers;

import java.util.List;
import com.google.gson.reflect.TypeToken;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class TicketsPageCallback implements ZDPortalCallback.TicketsCallback {

    public final Function1<ZDPortalException, Unit> onError;
    public final Function3<List<? extends TicketEntity>, Boolean, String, Unit> onSuccess;
    public final TicketsRepository repository;
    /**
     * Not used for filtering. It is only echoed back unchanged as onSuccess's third argument.
     */
    public final String ticketType;

    public TicketsPageCallback(
            TicketsRepository repository,
            final Function1<? super ZDPortalException, Unit> onError,
            final Function3<? super List<? extends TicketEntity>, ? super Boolean, ? super String, Unit>
                    onSuccess,
            final String ticketType) {
        this.repository = repository;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
        this.onSuccess = (Function3) onSuccess;
        this.ticketType = ticketType;
    }

    @Override
    public void onTicketsListDownloaded(final TicketsList ticketsList) {
        Intrinsics.checkNotNullParameter(ticketsList, "ticketsList");
        String ticketsListString = repository.gson.toJson(ticketsList.getData());
        TypeToken<List<? extends TicketEntity>> typeToken = new TicketsPageTypeToken();

        // Null data serialises to JSON null, which Gson parses to null. The empty check below then
        // routes that to the error path.
        List<TicketEntity> tickets = repository.gson.fromJson(ticketsListString, typeToken.getType());

        // Computed from the raw list, not the parsed one: exactly 20 items gives true, fewer gives
        // false.
        boolean hasMore = ticketsList.getData() != null && ticketsList.getData().size() == 20;
        if (tickets == null || tickets.isEmpty()) {
            StringHelpers.deliverApiError(104, "No data", onError);
        } else {
            onSuccess.invoke(tickets, hasMore, ticketType);
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
