/*
 * Connects the portal API's comment-deletion callback to Kotlin functions. Once the server
 * confirms the deletion, the comment row with the stored id is removed from the local ticket
 * database, and only then does onSuccess run, so anything it reloads no longer sees the comment.
 * Failures are handed straight to onFailure.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CommentDeleteCallbackAdapter implements ZDPortalCallback.CommentDeleteCallback
{
    public final String commentId;
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function0<Unit> onSuccess;
    public final TicketsRepository repository;
    
    public CommentDeleteCallbackAdapter(final TicketsRepository repository, final String commentId, final Function0<Unit> onSuccess, final Function1<? super ZDPortalException, Unit> onFailure) {
        this.repository = repository;
        this.commentId = commentId;
        this.onSuccess = onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>)onFailure;
    }
    
    @Override
    public void onCommentDeleted() {
        this.repository.database.ticketCommentDAO().deleteTicketComment(this.commentId);
        this.onSuccess.invoke();
    }
    
    @Override
    public void onException(final ZDPortalException exception) {
        // A null exception throws here before onFailure is reached.
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.onFailure.invoke(exception);
    }
}
