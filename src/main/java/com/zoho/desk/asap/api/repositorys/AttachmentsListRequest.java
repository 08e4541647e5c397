/*
 * Fetches the attachment list of one ticket and forwards it to an AttachmentsCallback. run calls
 * the base run and returns early when that leaves exception set. Otherwise it enqueues
 * getTicketAttachments with the ticket id, params and authToken. A success result is cast to
 * ASAPAttachmentsList, and errors go straight to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachmentsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class AttachmentsListRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String ticketId;
    public final ZDPortalCallback.AttachmentsCallback attachmentsCallback;

    public AttachmentsListRequest(final TicketRepository repository, HashMap params, ZDPortalCallback params2, final String ticketId, final ZDPortalCallback.AttachmentsCallback callback) {
        repository.super(params, params2);
        this.ticketId = ticketId;
        this.attachmentsCallback = callback;
    }

    @Override
    public void run() {
        super.run();
        // Returning here skips the network call, so attachmentsCallback hears nothing from this
        // method for this request.
        if (this.exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getTicketAttachments(this.ticketId,this.params, this.authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast relies on getTicketAttachments producing an ASAPAttachmentsList; a
                // different result type fails with ClassCastException.
                ASAPAttachmentsList attachmentsList = (ASAPAttachmentsList) result;
                AttachmentsListRequest.this.attachmentsCallback.onAttachmentsDownloaded(attachmentsList);
            }

            @Override
            public void onError(ZDPortalException ex) {
                AttachmentsListRequest.this.attachmentsCallback.onException(ex);
            }
        });
    }

}
