/*
 * Fetches a list of knowledge-base articles for a given article id and locale and delivers it to
 * an ArticlesCallback. run calls the base run and stops if exception is then non-null. Otherwise
 * it enqueues getArticlesForArticle with the id, locale, params and authToken. A success result is
 * cast to KBArticlesList, and an error is forwarded to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBArticlesByArticleRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.ArticlesCallback articlesCallback;
    public final String articleId;
    public final String locale;

    public KBArticlesByArticleRequest(final DeskRepository repository, HashMap params, ZDPortalCallback params2, final String articleId, final String locale, final ZDPortalCallback.ArticlesCallback callback) {
        repository.super(params, params2);
        this.articleId = articleId;
        this.locale = locale;
        this.articlesCallback = callback;
    }

    @Override
    public void run() {
        super.run();
        // An exception left by the base run ends the request, so no network call is made and
        // articlesCallback is not called here.
        if (this.exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getArticlesForArticle(this.articleId,this.locale, this.params, this.authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // KBArticlesListRequest calls the same onArticlesDownloaded, so the callback alone
                // does not tell a caller which request produced the list.
                KBArticlesList articlesList = (KBArticlesList) result;
                KBArticlesByArticleRequest.this.articlesCallback.onArticlesDownloaded(articlesList);
            }

            @Override
            public void onError(ZDPortalException ex) {
                KBArticlesByArticleRequest.this.articlesCallback.onException(ex);
            }
        });
    }

}
