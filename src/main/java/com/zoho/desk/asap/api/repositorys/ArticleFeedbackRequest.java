/*
 * Posts feedback on one article in one locale and tells an ArticleFeedbackCallback when it is
 * done. The feedback map is kept as given. It is turned into JSON by the repository's mapToJson
 * only when run sends it, after the base step and the exception check.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ArticleFeedbackRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String articleId;
    public final String localeId;
    public final HashMap feedbackData;
    public final ZDPortalCallback.ArticleFeedbackCallback callback;
    public final DeskRepository repository;

    public ArticleFeedbackRequest(DeskRepository repository, HashMap params, ZDPortalCallback asapCallback, String articleId, String localeId, HashMap feedbackData, ZDPortalCallback.ArticleFeedbackCallback callback) {
        repository.super(params, asapCallback);
        // Kept, unlike in the sibling requests, because run needs the repository's mapToJson to
        // build the body it posts.
        this.repository = repository;
        this.articleId = articleId;
        this.localeId = localeId;
        this.feedbackData = feedbackData;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.postArticleFeedback(articleId, localeId, repository.mapToJson(feedbackData), params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                // The response body is ignored, so success carries no data to the caller.
                callback.onFeedbackPosted();
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
