/*
 * Downloads the articles of one topic and delivers them as a KBArticlesList to an
 * ArticlesCallback. In the constructor, callback is the general portal callback handed to the
 * base. articlesCallback becomes the callback field that run reports to.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ArticlesRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String topicId;
    public final ZDPortalCallback.ArticlesCallback callback;

    public ArticlesRequest(CommunityRepository repository, HashMap params, ZDPortalCallback callback, String topicId, ZDPortalCallback.ArticlesCallback articlesCallback) {
        repository.super(params, callback);
        this.topicId = topicId;
        this.callback = articlesCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.getArticles(topicId, params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                // A response that is not a KBArticlesList makes this cast throw ClassCastException
                // instead of calling onException.
                callback.onArticlesDownloaded((KBArticlesList) apiResponse);
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
