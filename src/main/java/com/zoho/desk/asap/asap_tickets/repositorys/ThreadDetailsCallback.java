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

    public final i.s.b.l_2<TicketThreadEntity, i.n_2> onSuccess;
    public final String threadId;
    public final i.s.b.l_2<ZDPortalException, i.n_2> onError;
    public final TicketsRepository repository;

    public ThreadDetailsCallback(
            TicketsRepository repository,
            final i.s.b.l_2<? super TicketThreadEntity, i.n_2> onSuccess,
            final String threadId,
            final i.s.b.l_2<? super ZDPortalException, i.n_2> onError) {
        this.repository = repository;
        this.onSuccess = (i.s.b.l_2) onSuccess;
        this.threadId = threadId;
        this.onError = (i.s.b.l_2<ZDPortalException, i.n_2>) onError;
    }

    @Override
    public void onThreadDetailsCallback(final TicketThread ticketThread) {
        i.s.c.j_2.f(ticketThread, "ticketThread");
        repository.database.k(ticketThread);
        i.s.b.l_2<TicketThreadEntity, i.n_2> success = onSuccess;
        // The lookup uses the threadId given at construction, not the downloaded thread's own id,
        // so the two must match for the stored data to come back.
        TicketThreadEntity ticketThread1 =
                repository.database.j().getTicketThread(threadId);
        i.s.c.j_2.e(ticketThread1, "ticketsDatabase.ticketThreadDAO().getTicketThread(threadId)");

        success.invoke(ticketThread1);
    }

    @Override
    public void onException(final ZDPortalException exception) {
        i.s.c.j_2.f(exception, "exception");
        onError.invoke(exception);
    }
}
