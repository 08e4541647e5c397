/*
 * Posts a reply to an existing comment on a community topic and reports the created comment. It
 * works like the add-comment request but also carries the parent commentId. run() enqueues the
 * reply only after a base run without an exception; a success is cast to CommunityTopicComment for
 * onTopicCommentAdded, and errors go to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ReplyCommunityCommentRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String topicId;
    public final String commentId;
    public final com.google.gson.JsonObject commentData;
    /**
     * Shares the add-comment callback type, so a reply is reported through onTopicCommentAdded.
     */
    public final ZDPortalCallback.CommunityAddCommentCallback addCommentCallback;

    public ReplyCommunityCommentRequest(CommunityRepository repository, HashMap<String, String> params, ZDPortalCallback asapCallback, com.google.gson.JsonObject commentData, String topicId, String commentId, ZDPortalCallback.CommunityAddCommentCallback addCommentCallback) {
        // The qualified super call supplies the CommunityRepository as the enclosing instance that
        // the inner BaseRequest requires.
        repository.super(params, asapCallback);
        this.commentData = commentData;
        this.topicId = topicId;
        this.commentId = commentId;
        this.addCommentCallback = addCommentCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.replyToTopicComment(commentData, topicId, commentId, params, authToken).enqueue(new ApiCallback() {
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
