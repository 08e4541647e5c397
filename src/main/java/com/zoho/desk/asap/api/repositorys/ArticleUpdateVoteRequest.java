/*
 * Sends a vote update for one article in one locale and reports the outcome to an
 * ArticleUpdateVoteCallback. Once the base step has run and no exception is set, run passes the
 * stored ids, the params map and the authToken unchanged to updateArticleVote.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ArticleUpdateVoteRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String articleId;
    public final String localeId;
    public final ZDPortalCallback.ArticleUpdateVoteCallback callback;

    public ArticleUpdateVoteRequest(DeskRepository repository, HashMap params, ZDPortalCallback asapCallback, String articleId, String localeId, ZDPortalCallback.ArticleUpdateVoteCallback callback) {
        repository.super(params, asapCallback);
        this.articleId = articleId;
        this.localeId = localeId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // A preset exception, such as no network connection, means no vote update is sent.
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.updateArticleVote(articleId, localeId, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                // Success ignores the response body and only signals that the article was updated.
                callback.onArticleUpdated();
            }
            @Override
            public void onError(ZDPortalException exception) {
                // Errors reach this typed callback, not the general portal callback that was
                // handed to the base constructor.
                callback.onException(exception);
            }
        });
    }
}
