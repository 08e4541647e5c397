/*
 * Saves a thread returned by the portal API in the local database and passes the stored entity to
 * onSuccess. With a cachedKey, the database's saveTicketThread stores the API object directly.
 * Without one, the thread is turned into a TicketThreadEntity by a Gson round trip, tagged as a
 * "thread" of the adapter's ticket and inserted. Either way the row is then read back by the API
 * thread's id, so both paths must store it under that id.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TicketThreadCallbackAdapter implements ZDPortalCallback.ThreadDetailsCallback
{
    public final String cachedKey;
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function1<TicketThreadEntity, Unit> onSuccess;
    public final TicketsRepository repository;
    public final String ticketId;
    
    public TicketThreadCallbackAdapter(final String cachedKey, final Function1<? super TicketThreadEntity, Unit> onSuccess, final TicketsRepository repository, final String ticketId, final Function1<? super ZDPortalException, Unit> onFailure) {
        this.cachedKey = cachedKey;
        this.onSuccess = (Function1<TicketThreadEntity, Unit>)onSuccess;
        this.repository = repository;
        this.ticketId = ticketId;
        this.onFailure = (Function1<ZDPortalException, Unit>)onFailure;
    }
    
    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.onFailure.invoke(exception);
    }
    
    @Override
    public void onThreadDetailsCallback(final TicketThread ticketThread) {
        Intrinsics.checkNotNullParameter(ticketThread, "ticketThread");
        final String cachedKey = this.cachedKey;
        Unit result = null;
        // Only whether cachedKey is null matters here; its value is not otherwise used.
        if (cachedKey == null) {
            result = null;
        }
        else {
            this.repository.database.saveTicketThread(ticketThread);
            result = Unit.INSTANCE;
        }
        // Without a key the thread is stored as a new entity
        if (result == null) {
            final TicketsRepository repository = this.repository;
            final String ticketId = this.ticketId;
            final String json = repository.gson.toJson((Object)ticketThread);
            final TicketThreadEntity ticketThreadEntity = repository.gson.fromJson(json, TicketThreadEntity.class);
            ticketThreadEntity.setType("thread");
            // The ticketId comes from the adapter, linking the new row to the ticket this request
            // was made for.
            ticketThreadEntity.setTicketId(ticketId);
            repository.database.ticketThreadDAO().insertTicketThread(ticketThreadEntity);
        }
        final TicketThreadEntity ticketThread2 = this.repository.database.ticketThreadDAO().getTicketThread(ticketThread.getId());
        // A missing row after either path makes this check throw, so onSuccess is skipped.
        Intrinsics.checkNotNullExpressionValue(ticketThread2, "ticketsDatabase.ticketThreadDAO().getTicketThread(ticketThread.id)");
        this.onSuccess.invoke(ticketThread2);
    }
}
