/*
 * Fetches the attachments of one article in one locale and passes them to an AttachmentsCallback.
 * run first lets the base request do its part and returns at once if an exception is already set.
 * Otherwise it enqueues the call on the static networkInterface with the stored params and
 * authToken.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAttachmentsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ArticleAttachmentsRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String articleId;
    public final String localeId;
    public final ZDPortalCallback.AttachmentsCallback callback;

    public ArticleAttachmentsRequest(DeskRepository repository, HashMap params, ZDPortalCallback asapCallback, String articleId, String localeId, ZDPortalCallback.AttachmentsCallback callback) {
        // BaseRequest is an inner class of the repository, so the repository must be given as the
        // enclosing instance of the super constructor call.
        repository.super(params, asapCallback);
        this.articleId = articleId;
        this.localeId = localeId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.getArticleAttachments(articleId, localeId, params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                callback.onAttachmentsDownloaded((ASAPAttachmentsList) apiResponse);
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
