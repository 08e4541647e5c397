/*
 * Posts a new comment on a community topic and reports the result to a comment callback. run()
 * lets the base request run first, stops if that left an exception, and otherwise enqueues the
 * call. A success is cast to CommunityTopicComment, and errors go to the same callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class AddCommunityCommentRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String topicId;
    public final com.google.gson.JsonObject commentData;
    public final ZDPortalCallback.CommunityAddCommentCallback addCommentCallback;

    public AddCommunityCommentRequest(CommunityRepository repository, HashMap<String, String> params, ZDPortalCallback asapCallback, com.google.gson.JsonObject commentData, String topicId, ZDPortalCallback.CommunityAddCommentCallback addCommentCallback) {
        // BaseRequest is an inner class of the repository, so this qualified super call is needed
        // to give the request its enclosing repository instance.
        repository.super(params, asapCallback);
        this.commentData = commentData;
        this.topicId = topicId;
        this.addCommentCallback = addCommentCallback;
    }

    @Override
    public void run() {
        super.run();
        // When the base run leaves an exception, no network call is made and addCommentCallback
        // gets nothing from this method.
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.addTopicComment(commentData, topicId, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                addCommentCallback.onTopicCommentAdded((CommunityTopicComment) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                addCommentCallback.onException(exception);
            }
        });
    }

}
