/*
 * Fetches one knowledge-base article by article id and locale id and delivers it to an
 * ArticleDetailsCallback. run calls the base run first and stops if exception is then non-null.
 * Otherwise it enqueues getArticleDetails with both ids, params and authToken. The anonymous
 * ApiCallback casts a success result to KBArticle and passes any ZDPortalException to onException
 * unchanged.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticle;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ArticleDetailsRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String articleId;
    public final String localeId;
    public final ZDPortalCallback.ArticleDetailsCallback articleDetailsCallback;

    public ArticleDetailsRequest(final DeskRepository repository, HashMap params, ZDPortalCallback params2, final String articleId, final String localeId, final ZDPortalCallback.ArticleDetailsCallback callback) {
        repository.super(params, params2);
        this.articleId = articleId;
        this.localeId = localeId;
        this.articleDetailsCallback = callback;
    }

    @Override
    public void run() {
        super.run();
        // A non-null exception ends the request here, so nothing is enqueued and this method never
        // calls articleDetailsCallback.
        if (this.exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getArticleDetails(this.articleId ,this.localeId, this.params, this.authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast expects the network layer to hand back a KBArticle for this call; any
                // other type throws ClassCastException inside onSuccess.
                KBArticle article = (KBArticle) result;
                ArticleDetailsRequest.this.articleDetailsCallback.onArticleDetailsDownloaded(article);
            }

            @Override
            public void onError(ZDPortalException ex) {
                ArticleDetailsRequest.this.articleDetailsCallback.onException(ex);
            }
        });
    }

}
