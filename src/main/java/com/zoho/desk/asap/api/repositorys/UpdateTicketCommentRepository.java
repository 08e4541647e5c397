/*
 * Sends changed content for an existing ticket comment and reports the resulting TicketComment to
 * a TicketCommentCallback. The body, ticket id, comment id and skipPlainTextConversion flag are
 * set once in the constructor. run() runs the base request, returns if that set exception, and
 * otherwise queues the update. Success and failure reach the same callback interface that is used
 * when adding a comment.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketComment;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class UpdateTicketCommentRepository extends DeskBaseAPIRepository.BaseRequest {

    public final com.google.gson.JsonObject commentData;
    public final String ticketId;
    public final String commentId;
    public final boolean skipPlainTextConversion;
    public final ZDPortalCallback.TicketCommentCallback callback;

    public UpdateTicketCommentRepository(final TicketRepository ticketRepository,
                             HashMap<String, Object> extraParams,
                             ZDPortalCallback zdPortalCallback,
                             final com.google.gson.JsonObject commentData, String ticketId, String commentId,
                             final boolean skipPlainTextConversion,
                             final ZDPortalCallback.TicketCommentCallback callback) {
        // ticketRepository becomes the enclosing instance of BaseRequest, and passing null throws
        // NullPointerException.
        ticketRepository.super(extraParams, zdPortalCallback);
        this.commentData = commentData;
        this.ticketId = ticketId;
        this.commentId = commentId;
        this.skipPlainTextConversion = skipPlainTextConversion;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Must precede the check below, which reads the exception state this call leaves.
        super.run();
        // With exception set, nothing is sent and callback is never called from here.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Throws ClassCastException if the response is not a TicketComment.
                callback.onTicketComment((TicketComment) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);

            }
        };
        // skipPlainTextConversion comes last, after authToken, unlike its place in the
        // constructor.
        DeskBaseAPIRepository.networkInterface.updateTicketComment(commentData, ticketId, commentId, params, authToken, skipPlainTextConversion).enqueue(apiCallback);
    }
}
