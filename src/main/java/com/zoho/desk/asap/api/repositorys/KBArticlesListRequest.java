/*
 * Fetches a knowledge-base article list selected only by params and delivers it to an
 * ArticlesCallback. The base run comes first, and if it leaves exception non-null the request
 * ends. Otherwise getArticles is enqueued with params and authToken, and the result reaches
 * onArticlesDownloaded or onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBArticlesListRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.ArticlesCallback articlesCallback;

    public KBArticlesListRequest(final DeskRepository repository, HashMap params, ZDPortalCallback asapCallback, final ZDPortalCallback.ArticlesCallback callback) {
        repository.super(params, asapCallback);
        this.articlesCallback = callback;
    }

    @Override
    public void run() {
        super.run();
        // Returning here means no network call and no callback from this method when the base run
        // recorded an exception.
        if (this.exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.getArticles(this.params, this.authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes getArticles yields a KBArticlesList; another type throws
                // ClassCastException.
                KBArticlesList articlesList = (KBArticlesList) result;
                KBArticlesListRequest.this.articlesCallback.onArticlesDownloaded(articlesList);
            }

            @Override
            public void onError(ZDPortalException ex) {
                KBArticlesListRequest.this.articlesCallback.onException(ex);
            }
        });
    }

}
