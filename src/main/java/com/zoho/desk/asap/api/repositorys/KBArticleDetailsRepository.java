/*
 * Downloads the details of a knowledge-base article and reports them as a KBArticle through an
 * ArticleDetailsCallback. The class keeps no article id, so the request is built only from the
 * inherited params and authToken. run() performs the base request first and gives up if it left an
 * exception.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticle;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBArticleDetailsRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.ArticleDetailsCallback callback;

    public KBArticleDetailsRepository(final DeskRepository deskRepository,
                               HashMap<String, Object> extraParams,
                               ZDPortalCallback zdPortalCallback,
                               final ZDPortalCallback.ArticleDetailsCallback callback) {
        // Qualified super call: deskRepository is the enclosing instance of BaseRequest and must
        // not be null.
        deskRepository.super(extraParams, zdPortalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // With an exception already set, nothing is queued and callback stays silent.
        if(exception != null) {
            return;
        }

        ApiCallback KBArticleCallBack = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast fails with ClassCastException for any other response type.
                callback.onArticleDetailsDownloaded((KBArticle) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        // Success and failure both travel back through KBArticleCallBack to callback.
        DeskBaseAPIRepository.networkInterface.getArticleDetails(params, authToken).enqueue(KBArticleCallBack);
    }
}
