/*
 * Downloads one attachment of a ticket comment, addressed by ticket, comment and attachment ids.
 * Once the base run() has finished without setting exception, the download is queued with the
 * inherited params and authToken. The reply goes to a TicketRepository.AttachmentDownloadCallback
 * wrapping the caller's DownloadAttachmentCallback rather than to an ApiCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class TicketCommentAttachmentDownloadRepository extends DeskBaseAPIRepository.BaseRequest {

    /**
     * Needed so that api.new can create AttachmentDownloadCallback, an inner class of
     * TicketRepository.
     */
    public final TicketRepository api;
    public final String ticketId;
    public final String commentId;
    public final String attachmentId;
    public final ZDPortalCallback.DownloadAttachmentCallback callback;

    public TicketCommentAttachmentDownloadRepository(final TicketRepository ticketRepository,
                                    HashMap<String, Object> extraParams,
                                    ZDPortalCallback zdPortalCallback, String ticketId, String commentId,
                                    String attachId,
                                    final ZDPortalCallback.DownloadAttachmentCallback callback) {
        // ticketRepository is the enclosing instance of BaseRequest, and passing null throws
        // NullPointerException.
        ticketRepository.super(extraParams, zdPortalCallback);
        this.api = ticketRepository;
        this.ticketId = ticketId;
        this.commentId = commentId;
        // attachId from the constructor is kept as attachmentId.
        this.attachmentId = attachId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // If the base run failed, nothing is downloaded and callback is not notified.
        if(exception != null)
            return;

        // The same wrapping as the thread-attachment download, differing only in sending commentId
        // where that one sends a thread id.
        DeskBaseAPIRepository.networkInterface.downloadCommentAttachment(ticketId, commentId, attachmentId, params, authToken).enqueue(api.new AttachmentDownloadCallback(callback));
    }
}
