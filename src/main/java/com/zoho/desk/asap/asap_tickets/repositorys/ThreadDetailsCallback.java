package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

/**
 * Stores a downloaded thread, then answers with the entity read back from the database rather than
 * with the response itself.
 */
public final class ThreadDetailsCallback implements ZDPortalCallback.ThreadDetailsCallback {

    public final kotlin.jvm.functions.Function1<TicketThreadEntity, kotlin.Unit> onSuccess;
    public final String threadId;
    public final kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit> onError;
    public final TicketsRepository repository;

    public ThreadDetailsCallback(
            TicketsRepository repository,
            final kotlin.jvm.functions.Function1<? super TicketThreadEntity, kotlin.Unit> onSuccess,
            final String threadId,
            final kotlin.jvm.functions.Function1<? super ZDPortalException, kotlin.Unit> onError) {
        this.repository = repository;
        this.onSuccess = (kotlin.jvm.functions.Function1) onSuccess;
        this.threadId = threadId;
        this.onError = (kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit>) onError;
    }

    @Override
    public void onThreadDetailsCallback(final TicketThread ticketThread) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticketThread, "ticketThread");
        repository.database.saveTicketThread(ticketThread);
        kotlin.jvm.functions.Function1<TicketThreadEntity, kotlin.Unit> success = onSuccess;
        // The lookup uses the threadId given at construction, not the downloaded thread's own id,
        // so the two must match for the stored data to come back.
        TicketThreadEntity ticketThread1 =
                repository.database.ticketThreadDAO().getTicketThread(threadId);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ticketThread1, "ticketsDatabase.ticketThreadDAO().getTicketThread(threadId)");

        success.invoke(ticketThread1);
    }

    @Override
    public void onException(final ZDPortalException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
