package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketConversation;
import com.zoho.desk.asap.asap_tickets.entities.ConversationEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

import f.c.d.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a downloaded conversation page into thread and comment entities, stores them for the
 * ticket, and reports whether another page may follow.
 */
public final class TicketConversationCallback implements ZDPortalCallback.TicketConversationCallback {

    public final i.s.b.q<List<? extends ConversationEntity>, Boolean, Boolean, i.n_2> onSuccess;
    public final i.s.b.l_2<ZDPortalException, i.n_2> onError;
    public final TicketsRepository repository;
    public final String ticketId;
    public final int loadMode;

    public TicketConversationCallback(
            TicketsRepository repository,
            String ticketId,
            final int loadMode,
            final i.s.b.q<? super List<? extends ConversationEntity>, ? super Boolean, ? super Boolean, i.n_2>
                    onSuccess,
            final i.s.b.l_2<? super ZDPortalException, i.n_2> onError) {
        this.repository = repository;
        this.ticketId = ticketId;
        this.loadMode = loadMode;
        this.onSuccess = (i.s.b.q) onSuccess;
        this.onError = (i.s.b.l_2<ZDPortalException, i.n_2>) onError;
    }

    @Override
    public void onConversationDownloaded(final TicketConversation ticketConversation) {
        i.s.c.j_2.f(ticketConversation, "ticketConversation");
        try {
            ArrayList<HashMap> data = ticketConversation.getData();
            List<ConversationEntity> conversationsResponse = new ArrayList<>();
            i_2 parser = new i_2();
            // each item becomes a thread or a comment depending on its "type" field
            for (int i = 0; i < data.size(); i++) {
                HashMap jsonObject = data.get(i);
                // Any type other than "thread", including a missing one, yields a comment entity.
                conversationsResponse.add(
                        parser.c(
                                parser.i(jsonObject),
                                "thread".equals(jsonObject.get("type"))
                                        ? TicketThreadEntity.class
                                        : TicketCommentEntity.class));
            }
            // This runs before onSuccess, so a failure here sends error 103 instead of a success.
            repository.database.g(ticketId, loadMode, conversationsResponse);
            // More pages are assumed only when exactly 20 items arrived: 20 gives true, 19 gives
            // false, and a last page of exactly 20 still gives true.
            onSuccess.f(
                    conversationsResponse,
                    ticketConversation.getData().size() == 20,
                    Boolean.FALSE);
        } catch (Exception e) {
            // Any failure while converting or storing becomes error 103 carrying the exception's
            // message.
            onError.invoke(new ZDPortalException(103, e.getMessage()));
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
        i.s.c.j_2.f(exception, "exception");
        // Only in load mode 1, and for any error code except 101, the ticket's stored threads and
        // comments are deleted before the error is passed on.
        if (loadMode == 1) {
            if (exception.getErrorCode() != 101) {
                repository.database.j().deleteTicketThreads(ticketId);
                repository.database.h().deleteTicketComments(ticketId);
            }
        }
        onError.invoke(exception);
    }
}
