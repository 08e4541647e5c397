/*
 * Deletes one ticket attachment by id and reports completion to an AttachmentDeleteCallback. It
 * follows the same steps as the community delete but calls deleteTicketAttachment. The base run
 * goes first, a non-null exception stops the request, and otherwise the delete is enqueued with
 * the attachment id, params and authToken.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketAttachmentDeleteRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String attachmentId;
    public final ZDPortalCallback.AttachmentDeleteCallback attachmentDeleteCallback;

    public TicketAttachmentDeleteRequest(final TicketRepository repository, HashMap params, ZDPortalCallback params2, final String attachmentId, final ZDPortalCallback.AttachmentDeleteCallback callback) {
        repository.super(params, params2);
        this.attachmentId = attachmentId;
        this.attachmentDeleteCallback = callback;
    }

    @Override
    public void run() {
        super.run();
        // Stops before the delete is sent when the base run left an exception;
        // attachmentDeleteCallback is not called here in that case.
        if (this.exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.deleteTicketAttachment(this.attachmentId,this.params, this.authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                okhttp3.ResponseBody res = (okhttp3.ResponseBody) result;
                // Only the arrival of a success result signals the deletion; onAttachmentDeleted
                // receives no data from the response.
                TicketAttachmentDeleteRequest.this.attachmentDeleteCallback.onAttachmentDeleted();
            }

            @Override
            public void onError(ZDPortalException ex) {
                TicketAttachmentDeleteRequest.this.attachmentDeleteCallback.onException(ex);
            }
        });
    }

}
