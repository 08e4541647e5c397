/*
 * Casts a vote on one article in one locale through voteArticle. It reports to an
 * ArticleUpdateVoteCallback, the same callback type and success signal used for a vote update.
 * Nothing from the response reaches the caller, only completion or a ZDPortalException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ArticleVoteRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String articleId;
    public final String localeId;
    public final ZDPortalCallback.ArticleUpdateVoteCallback callback;

    public ArticleVoteRequest(DeskRepository repository, HashMap params, ZDPortalCallback asapCallback, String articleId, String localeId, ZDPortalCallback.ArticleUpdateVoteCallback callback) {
        // The repository becomes the enclosing instance of the inner BaseRequest. The general
        // asapCallback goes to the base, while the typed callback is kept here.
        repository.super(params, asapCallback);
        this.articleId = articleId;
        this.localeId = localeId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // When exception is already set, such as no network connection, no vote is sent.
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.voteArticle(articleId, localeId, params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                callback.onArticleUpdated();
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
