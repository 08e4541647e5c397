/*
 * Fetches a list of knowledge-base articles as a KBArticlesList and passes it to an
 * ArticlesCallback. Only the inherited params and authToken shape the request, and both run-time
 * outcomes go to the one callback. run() first performs the base request and skips the call if
 * that set exception.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBArticlesRepository extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.ArticlesCallback callback;

    public KBArticlesRepository(final DeskRepository deskRepository,
                           HashMap<String, Object> extraParams,
                           ZDPortalCallback zdPortalCallback,
                           final ZDPortalCallback.ArticlesCallback callback) {
        // deskRepository becomes the enclosing instance of the inner BaseRequest, and a null value
        // throws NullPointerException.
        deskRepository.super(extraParams, zdPortalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // If the base run failed, run() returns here without notifying callback.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Throws ClassCastException unless the response is a KBArticlesList.
                callback.onArticlesDownloaded((KBArticlesList) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        // Queued without waiting, so run() ends before any result arrives.
        DeskBaseAPIRepository.networkInterface.getKBArticles(params, authToken).enqueue(apiCallback);
    }
}
