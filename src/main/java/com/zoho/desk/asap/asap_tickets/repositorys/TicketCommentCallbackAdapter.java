/*
 * Stores a comment returned by the portal API in the local ticket database and hands the stored
 * row to onSuccess. The API object is converted to a TicketCommentEntity by a Gson round trip,
 * tagged as a comment of the adapter's ticket and inserted. It is then read back by id, so the
 * caller receives the row as the database holds it. Failures go straight to onFailure.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketComment;
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TicketCommentCallbackAdapter implements ZDPortalCallback.TicketCommentCallback
{
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function1<TicketCommentEntity, Unit> onSuccess;
    public final TicketsRepository repository;
    public final String ticketId;
    
    public TicketCommentCallbackAdapter(final TicketsRepository repository, final String ticketId, final Function1<? super TicketCommentEntity, Unit> onSuccess, final Function1<? super ZDPortalException, Unit> onFailure) {
        this.repository = repository;
        this.ticketId = ticketId;
        this.onSuccess = (Function1<TicketCommentEntity, Unit>)onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>)onFailure;
    }
    
    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.onFailure.invoke(exception);
    }
    
    @Override
    public void onTicketComment(final TicketComment ticketComment) {
        Intrinsics.checkNotNullParameter(ticketComment, "ticketComment");
        // The round trip through the repository's shared Gson copies only fields whose JSON names
        // match fields of the entity.
        final String json = this.repository.gson.toJson((Object)ticketComment);
        final TicketCommentEntity ticketCommentEntity = this.repository.gson.fromJson(json, TicketCommentEntity.class);
        ticketCommentEntity.setType("comment");
        // The ticketId comes from the adapter rather than from the API object, which ties the
        // stored comment to the ticket this request was made for.
        ticketCommentEntity.setTicketId(this.ticketId);
        this.repository.database.ticketCommentDAO().insertTicketComment(ticketCommentEntity);
        final TicketCommentEntity ticketComment2 = this.repository.database.ticketCommentDAO().getTicketComment(ticketCommentEntity.getId());
        // If the read-back finds no row, this check throws and onSuccess is never called.
        Intrinsics.checkNotNullExpressionValue(ticketComment2, "ticketsDatabase.ticketCommentDAO().getTicketComment(\n                        ticketCommentEntity.id\n                    )");
        this.onSuccess.invoke(ticketComment2);
    }
}
