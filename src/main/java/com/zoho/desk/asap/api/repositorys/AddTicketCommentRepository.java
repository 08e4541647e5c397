/*
 * Sends one new comment for a ticket and reports the server's answer to a TicketCommentCallback.
 * The constructor only stores the comment body, ticket id and skipPlainTextConversion flag. run()
 * lets the base request run first and stops if that left an exception. Otherwise it sends the
 * stored values with the inherited params and authToken, and routes success or failure back to the
 * caller's callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketComment;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class AddTicketCommentRepository extends DeskBaseAPIRepository.BaseRequest {

    public final com.google.gson.JsonObject commentData;
    public final String ticketId;
    public final boolean skipPlainTextConversion;
    public final ZDPortalCallback.TicketCommentCallback callback;

    public AddTicketCommentRepository(final TicketRepository ticketRepository,
                                HashMap<String, Object> extraParams,
                                ZDPortalCallback zdPortalCallback,
                                final com.google.gson.JsonObject commentData,
                                String ticketId,
                                final boolean skipPlainTextConversion,
                                final ZDPortalCallback.TicketCommentCallback callback) {
        // A qualified super call: BaseRequest is an inner class, so ticketRepository becomes its
        // enclosing instance, and a null ticketRepository throws NullPointerException here.
        ticketRepository.super(extraParams, zdPortalCallback);
        this.commentData = commentData;
        this.ticketId = ticketId;
        this.skipPlainTextConversion = skipPlainTextConversion;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Keep this first, because the exception check below reads what the base run left behind.
        super.run();
        // On this path callback is never called from this method.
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
        // skipPlainTextConversion goes last, after authToken, which differs from the order of the
        // constructor parameters.
        DeskBaseAPIRepository.networkInterface.addTicketComment(commentData, ticketId, params, authToken, skipPlainTextConversion).enqueue(apiCallback);
    }
}
