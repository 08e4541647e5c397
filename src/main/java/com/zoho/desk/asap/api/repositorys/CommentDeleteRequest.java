/*
 * Deletes one comment from a ticket through an authenticated request. run() lets the base request
 * run, returns early if it left an exception, and otherwise enqueues the delete. The response body
 * is ignored, so a success only triggers onCommentDeleted, while errors go to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommentDeleteRequest extends DeskBaseAPIRepository.BaseRequest {
    public final String ticketId;
    public final String commentId;
    public final ZDPortalCallback.CommentDeleteCallback deleteCallback;

    public CommentDeleteRequest(TicketRepository repository, HashMap<String, String> params, ZDPortalCallback asapCallback, String ticketId, String commentId, ZDPortalCallback.CommentDeleteCallback deleteCallback) {
        // The qualified super call ties the request to the ticket repository, which BaseRequest
        // needs as an inner class.
        repository.super(params, asapCallback);
        this.ticketId = ticketId;
        this.commentId = commentId;
        this.deleteCallback = deleteCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.deleteTicketComment(ticketId, commentId, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                deleteCallback.onCommentDeleted();
            }

            @Override
            public void onError(ZDPortalException exception) {
                deleteCallback.onException(exception);
            }
        });
    }
}
