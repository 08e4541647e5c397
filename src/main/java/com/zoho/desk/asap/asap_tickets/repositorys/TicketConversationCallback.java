/*
 * Turns a downloaded page of a ticket's conversation into thread and comment entities, saves them
 * through the repository database, and reports them to onSuccess with a has-more flag. Each raw
 * item is a map that Gson rebuilds into an entity through its JSON. Any exception while converting
 * or saving becomes code 103 with the exception's message. On a portal exception with loadMode 1,
 * the ticket's stored threads and comments are deleted first unless the code is 101.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketConversation;
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class TicketConversationCallback implements ZDPortalCallback.TicketConversationCallback {

    public final Function3<List<? extends TicketConversationEntity>, Boolean, Boolean, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onError;
    public final TicketsRepository repository;
    public final String ticketId;
    /**
     * Passed to saveConversation and checked in onException, where only the value 1 leads to
     * deleting stored data.
     */
    public final int loadMode;

    public TicketConversationCallback(
            TicketsRepository repository,
            String ticketId,
            final int loadMode,
            final Function3<? super List<? extends TicketConversationEntity>, ? super Boolean, ? super Boolean, Unit>
                    onSuccess,
            final Function1<? super ZDPortalException, Unit> onError) {
        this.repository = repository;
        this.ticketId = ticketId;
        this.loadMode = loadMode;
        this.onSuccess = (Function3) onSuccess;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onConversationDownloaded(final TicketConversation ticketConversation) {
        Intrinsics.checkNotNullParameter(ticketConversation, "ticketConversation");
        try {
            ArrayList<HashMap> data = ticketConversation.getData();
            List<TicketConversationEntity> conversationsResponse = new ArrayList<>();
            // A new Gson with default settings does this conversion, not the repository's shared
            // instance.
            Gson parser = new Gson();
            // each item becomes a thread or a comment depending on its "type" field
            for (int i = 0; i < data.size(); i++) {
                HashMap jsonObject = data.get(i);
                // Any value other than exactly "thread" produces a TicketCommentEntity. For
                // example, a type of "comment" and a missing type both become comments.
                conversationsResponse.add(
                        parser.fromJson(
                                parser.toJson(jsonObject),
                                "thread".equals(jsonObject.get("type"))
                                        ? TicketThreadEntity.class
                                        : TicketCommentEntity.class));
            }
            repository.database.saveConversation(ticketId, loadMode, conversationsResponse);
            // The second argument is true only when the page holds exactly 20 items: 20 gives
            // true, 19 gives false. The third argument is always false.
            onSuccess.invoke(
                    conversationsResponse,
                    ticketConversation.getData().size() == 20,
                    Boolean.FALSE);
        } catch (Exception e) {
            // Conversion and saving both sit inside the try. A failure in either skips onSuccess
            // and calls onError once with code 103.
            onError.invoke(new ZDPortalException(103, e.getMessage()));
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (loadMode == 1) {
            if (exception.getErrorCode() != 101) {
                // Threads and comments are cleared only for loadMode 1 with a code other than 101,
                // and always before onError runs.
                repository.database.ticketThreadDAO().deleteTicketThreads(ticketId);
                repository.database.ticketCommentDAO().deleteTicketComments(ticketId);
            }
        }
        onError.invoke(exception);
    }
}
