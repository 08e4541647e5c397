/*
 * Saves a downloaded thread to the local database, reads it back by the requested id, and gives
 * onSuccess the stored entity rather than the network object. The save must come before the
 * lookup, because the lookup supplies the result. Portal exceptions go to onError unchanged.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadDetailsCallback implements ZDPortalCallback.ThreadDetailsCallback {

    public final Function1<TicketThreadEntity, Unit> onSuccess;
    /**
     * Id used for the read-back. It comes from the caller, not from the downloaded thread, so it
     * must match the id the thread is saved under for the lookup to find a row.
     */
    public final String threadId;
    public final Function1<ZDPortalException, Unit> onError;
    public final TicketsRepository repository;

    public ThreadDetailsCallback(
            TicketsRepository repository,
            final Function1<? super TicketThreadEntity, Unit> onSuccess,
            final String threadId,
            final Function1<? super ZDPortalException, Unit> onError) {
        this.repository = repository;
        this.onSuccess = (Function1) onSuccess;
        this.threadId = threadId;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onThreadDetailsCallback(final TicketThread ticketThread) {
        Intrinsics.checkNotNullParameter(ticketThread, "ticketThread");
        repository.database.saveTicketThread(ticketThread);
        Function1<TicketThreadEntity, Unit> success = onSuccess;
        TicketThreadEntity ticketThread1 =
                repository.database.ticketThreadDAO().getTicketThread(threadId);
        // Throws if the lookup returns null, and then onSuccess is not called.
        Intrinsics.checkNotNullExpressionValue(ticketThread1, "ticketsDatabase.ticketThreadDAO().getTicketThread(threadId)");

        success.invoke(ticketThread1);
    }

    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
