/*
 * Deletes a community comment, or a single reply to it, within a topic. After the base run leaves
 * no exception, replyId picks the endpoint, which is enqueued with the inherited params and
 * authToken. Both endpoints share one DeleteCommentListener that reports back through the stored
 * CommentDeleteCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import android.text.TextUtils;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class DeleteCommentRequest extends DeskBaseAPIRepository.BaseRequest {
    
    public final ZDPortalCallback.CommentDeleteCallback callback;
    public final String replyId;
    public final String topicId;
    public final String commentId;

    public DeleteCommentRequest(CommunityRepository communityRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, ZDPortalCallback.CommentDeleteCallback callback, String replyId, String topicId, String commentId) {
        communityRepository.super(defaultParams, portalCallback);
        this.callback = callback;
        this.replyId = replyId;
        this.topicId = topicId;
        this.commentId = commentId;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        DeleteCommentListener listener = new DeleteCommentListener(this);
        // Without a reply id the comment itself is deleted, otherwise only the reply
        if(TextUtils.isEmpty(replyId)) {
            // TextUtils.isEmpty treats both null and an empty string as no reply, so either value
            // sends deleteComment with only topicId and commentId.
            DeskBaseAPIRepository.networkInterface.deleteComment(topicId, commentId, params, authToken).enqueue(listener);
        } else {
            DeskBaseAPIRepository.networkInterface.deleteCommentReply(topicId, commentId, replyId, params, authToken).enqueue(listener);
        }
    }
}
