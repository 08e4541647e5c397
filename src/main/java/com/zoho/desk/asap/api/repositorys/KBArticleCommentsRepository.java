/*
 * Loads the comments of one article in a given locale and hands them to an ArticleCommentsCallback
 * as an ArticleCommentsList. The article and locale ids are fixed at construction and passed as
 * separate arguments ahead of the inherited params and authToken. The base run() must finish
 * without setting exception before the request is queued.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ArticleCommentsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBArticleCommentsRepository extends DeskBaseAPIRepository.BaseRequest {

    public final String articleId;
    public final String localeId;
    public final ZDPortalCallback.ArticleCommentsCallback callback;

    public KBArticleCommentsRepository(final DeskRepository deskRepository,
                               HashMap<String, Object> extraParams,
                               ZDPortalCallback zdPortalCallback, String articleId, String localeId,
                               final ZDPortalCallback.ArticleCommentsCallback callback) {
        // deskRepository becomes the enclosing instance of the inner BaseRequest, and passing null
        // throws NullPointerException.
        deskRepository.super(extraParams, zdPortalCallback);
        this.articleId = articleId;
        this.localeId = localeId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Comes before the check below, which reads the exception this call may set.
        super.run();
        // A set exception ends run() with no request and no callback.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Throws ClassCastException if the response is not an ArticleCommentsList.
                callback.onCommentsDownloaded((ArticleCommentsList) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        // articleId and localeId are forwarded as given, with no null or empty check here.
        DeskBaseAPIRepository.networkInterface.getArticleComments(articleId, localeId, params, authToken).enqueue(apiCallback);
    }
}
