/*
 * Downloads one attachment of a ticket thread, identified by ticket, thread and attachment ids.
 * run() performs the base request, returns if that set exception, and otherwise queues the
 * download. The response is handled by TicketRepository's own AttachmentDownloadCallback, so how
 * the file reaches the DownloadAttachmentCallback is decided there, not in this class.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class TicketAttachmentDownloadRepository extends DeskBaseAPIRepository.BaseRequest {

    /**
     * Kept because the inner AttachmentDownloadCallback needs an enclosing TicketRepository
     * instance for api.new below.
     */
    public final TicketRepository api;
    /**
     * ticketId, threadId and attachmentId together address the file, and they are passed to the
     * download in that order.
     */
    public final String ticketId;
    public final String threadId;
    public final String attachmentId;
    public final ZDPortalCallback.DownloadAttachmentCallback callback;

    public TicketAttachmentDownloadRepository(final TicketRepository ticketRepository,
                                        HashMap<String, Object> extraParams,
                                        ZDPortalCallback zdPortalCallback, String ticketId, String threadId,
                                        String attachId,
                                        final ZDPortalCallback.DownloadAttachmentCallback callback) {
        // Qualified super call: ticketRepository is the enclosing instance of BaseRequest, so null
        // throws NullPointerException.
        ticketRepository.super(extraParams, zdPortalCallback);
        // The same object is also kept in api, which gives later code access to it after
        // construction.
        this.api = ticketRepository;
        this.ticketId = ticketId;
        this.threadId = threadId;
        // The constructor parameter attachId is stored under the longer field name.
        this.attachmentId = attachId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // A set exception ends run() here, and callback is not called.
        if(exception != null)
            return;

        // Downloads a thread attachment. callback is handed to AttachmentDownloadCallback
        // instead of being wrapped in an ApiCallback here.
        DeskBaseAPIRepository.networkInterface.downloadThreadAttachment(ticketId, threadId, attachmentId, params, authToken).enqueue(api.new AttachmentDownloadCallback(callback));
    }
}
