/*
 * Downloads one attachment of a knowledge-base article in a given locale through an authenticated
 * request. After the base run finishes without an exception, the call is enqueued with a callback
 * built from the parent repository, and that callback receives the result.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class ArticleAttachmentDownloadRequest extends DeskBaseAPIRepository.BaseRequest {

    /**
     * Kept so run() can create the repository's inner AttachmentDownloadCallback, which needs an
     * enclosing instance.
     */
    public final DeskRepository parent;

    public final ZDPortalCallback.DownloadAttachmentCallback attachmentCallback;

    public final String attachmentId;

    public final String articleId;

    public final String localeId;

    public ArticleAttachmentDownloadRequest(DeskRepository parent, HashMap<String, String> params,
                                            ZDPortalCallback asapCallback, String articleId,
                                            String localeId, String attachmentId,
                                            ZDPortalCallback.DownloadAttachmentCallback attachmentCallback) {
        parent.super(params, asapCallback);
        this.parent = parent;
        this.articleId = articleId;
        this.localeId = localeId;
        this.attachmentId = attachmentId;
        this.attachmentCallback = attachmentCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }
        // Success and failure handling both live in AttachmentDownloadCallback; this class adds no
        // response handling of its own.
        DeskBaseAPIRepository.networkInterface.downloadArticleAttachment(articleId, localeId, attachmentId, params, authToken).enqueue(parent.new AttachmentDownloadCallback(attachmentCallback));
    }


}
