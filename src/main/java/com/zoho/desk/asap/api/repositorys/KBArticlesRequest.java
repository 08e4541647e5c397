/*
 * Downloads a list of knowledge-base articles with an authenticated request. The caller's
 * withKeywordMetrics flag is passed unchanged to the network call alongside params. On success the
 * response is cast to KBArticlesList for onArticlesDownloaded, and errors go to onException on the
 * same callback. run() sends nothing if the base run left an exception.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBArticlesRequest extends DeskBaseAPIRepository.BaseRequest {

    public final boolean withKeywordMetrics;
    public final ZDPortalCallback.ArticlesCallback articlesCallback;

    public KBArticlesRequest(DeskRepository repository, HashMap<String, String> params, ZDPortalCallback asapCallback, boolean withKeywordMetrics, ZDPortalCallback.ArticlesCallback articlesCallback) {
        // The qualified super call binds the request to its DeskRepository, which is needed
        // because BaseRequest is an inner class.
        repository.super(params, asapCallback);
        this.withKeywordMetrics = withKeywordMetrics;
        this.articlesCallback = articlesCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.getArticles(params, withKeywordMetrics, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                articlesCallback.onArticlesDownloaded((KBArticlesList) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                articlesCallback.onException(exception);
            }
        });
    }
}
