/*
 * Downloads one attachment of a community topic, named by topic id and attachment id. The response
 * goes to an AttachmentDownloadCallback built on the repository.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class DownloadAttachmentRequest extends DeskBaseAPIRepository.BaseRequest{

    public final String topicId;
    public final String attachId;
    public final ZDPortalCallback.DownloadAttachmentCallback callback;
    /**
     * Kept because run needs it to create the repository's inner AttachmentDownloadCallback.
     */
    public final CommunityRepository repository;

    public DownloadAttachmentRequest(CommunityRepository repository, HashMap params, ZDPortalCallback callback,
                              String topicId, String attachId, ZDPortalCallback.DownloadAttachmentCallback downloadCallback){
        repository.super(params, callback);
        this.repository = repository;
        this.topicId = topicId;
        this.attachId = attachId;
        this.callback = downloadCallback;
    }

    @Override
    public void run() {
        super.run();
        // A set exception after super.run() ends the request before the download starts.
        if(this.exception != null){
            return;
        }
        DeskBaseAPIRepository.networkInterface.downloadTopicAttachment(topicId, attachId, params, authToken)
                .enqueue(repository.new AttachmentDownloadCallback(callback));
    }
}
