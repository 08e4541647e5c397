/*
 * Edits an existing comment on a community topic with a JSON body and reports the updated comment.
 * Once the base run finishes without an exception, updateTopicComment is enqueued with the body
 * and the topic and comment ids. A success is cast to CommunityTopicComment for
 * onTopicCommentUpdated, and errors go to onException on the same callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class UpdateCommunityCommentRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String topicId;
    public final String commentId;
    public final com.google.gson.JsonObject commentData;
    public final ZDPortalCallback.CommunityUpdateCommentCallback updateCommentCallback;

    public UpdateCommunityCommentRequest(CommunityRepository repository, HashMap<String, String> params, ZDPortalCallback asapCallback, com.google.gson.JsonObject commentData, String topicId, String commentId, ZDPortalCallback.CommunityUpdateCommentCallback updateCommentCallback) {
        // BaseRequest is inner to the repository, so this qualified super call supplies the
        // CommunityRepository as its enclosing instance.
        repository.super(params, asapCallback);
        this.commentData = commentData;
        this.topicId = topicId;
        this.commentId = commentId;
        this.updateCommentCallback = updateCommentCallback;
    }

    @Override
    public void run() {
        super.run();
        // An exception from the base run stops the method here, before any network call.
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.updateTopicComment(commentData, topicId, commentId, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                updateCommentCallback.onTopicCommentUpdated((CommunityTopicComment) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                updateCommentCallback.onException(exception);
            }
        });
    }
}
