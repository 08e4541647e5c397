/*
 * Downloads one attachment from a comment on a community topic through an authenticated request.
 * The result goes to the parent repository's AttachmentDownloadCallback, which wraps the download
 * callback, so this class does no response handling itself.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class TopicAttachmentDownloadRequest extends DeskBaseAPIRepository.BaseRequest {


    /**
     * Needed in run() to build the inner AttachmentDownloadCallback, which requires a
     * CommunityRepository instance.
     */
    public final CommunityRepository parent;

    public final ZDPortalCallback.DownloadAttachmentCallback downloadCallback;

    public final String attachmentId;

    public final String commentId;

    public final String topicId;

    public TopicAttachmentDownloadRequest(CommunityRepository parent, HashMap<String, String> params,
                                          ZDPortalCallback asapCallback, String topicId,
                                          String commentId, String attachmentId,
                                          ZDPortalCallback.DownloadAttachmentCallback downloadCallback) {
        parent.super(params, asapCallback);
        this.parent = parent;
        this.topicId = topicId;
        this.commentId = commentId;
        this.attachmentId = attachmentId;
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }
        // The ids go in topic, comment, attachment order, the reverse of their field declarations.
        DeskBaseAPIRepository.networkInterface.downloadTopicAttachment(topicId, commentId, attachmentId, params, authToken).enqueue(parent.new AttachmentDownloadCallback(downloadCallback));
    }
}
