/*
 * Sends changed data for a community topic comment and reports the updated CommunityTopicComment
 * to a CommunityUpdateCommentCallback. The new body and the topic, comment and reply ids are all
 * fixed at construction and passed to the request together, with the JSON body first. run()
 * performs the base request first and sends nothing if that left an exception.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class UpdateCommunityTopicCommentRepository extends DeskBaseAPIRepository.BaseRequest {

    public final com.google.gson.JsonObject commentData;
    public final String topicId;
    public final String commentId;
    public final String replyId;
    public final ZDPortalCallback.CommunityUpdateCommentCallback callback;

    public UpdateCommunityTopicCommentRepository(final CommunityRepository communityRepository,
                                          HashMap<String, Object> extraParams,
                                          ZDPortalCallback zdPortalCallback,
                                          final com.google.gson.JsonObject commentData, String topicId, String commentId, String replyId,
                                          final ZDPortalCallback.CommunityUpdateCommentCallback callback) {
        // Qualified super call: communityRepository is the enclosing instance, so null throws
        // NullPointerException.
        communityRepository.super(extraParams, zdPortalCallback);
        this.commentData = commentData;
        this.topicId = topicId;
        this.commentId = commentId;
        // replyId is stored as given and passed on unchanged, with no null check in this class.
        this.replyId = replyId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // A set exception ends run() here with no request and no callback.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast throws ClassCastException if the response is not a
                // CommunityTopicComment.
                callback.onTopicCommentUpdated((CommunityTopicComment) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        // The argument order is body, topic, comment, reply, then the inherited params and
        // authToken.
        DeskBaseAPIRepository.networkInterface.updateTopicComment(commentData, topicId, commentId, replyId, params, authToken).enqueue(apiCallback);
    }
}
