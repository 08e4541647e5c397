package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

/**
 * Downloads one ticket attachment and passes the response to a AttachmentDownloadCallback owned by
 * ticketRepository.
 */
public class AttachmentDownloadRequest extends DeskBaseAPIRepository.BaseRequest {

    public final TicketRepository ticketRepository;
    public final String ticketId;
    public final String attachmentId;
    public final ZDPortalCallback.DownloadAttachmentCallback downloadCallback;

    public AttachmentDownloadRequest(final TicketRepository repository, HashMap params, ZDPortalCallback asapCallback, final String ticketId, final String attachmentId, final ZDPortalCallback.DownloadAttachmentCallback callback) {
        repository.super(params, asapCallback);
        // Kept because AttachmentDownloadCallback is an inner class of TicketRepository and needs
        // this instance to be created.
        this.ticketRepository = repository;
        this.ticketId = ticketId;
        this.attachmentId = attachmentId;
        this.downloadCallback = callback;
    }

    @Override
    public void run() {
        super.run();
        // Returns before any download when super.run() leaves an exception.
        if (this.exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.downloadTicketAttachment(this.ticketId, this.attachmentId, this.params, this.authToken).enqueue(this.ticketRepository.new AttachmentDownloadCallback(downloadCallback));
    }

}
