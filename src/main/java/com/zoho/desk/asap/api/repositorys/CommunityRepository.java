/*
 * Starts community actions that change state: following or unfollowing a topic or category, and
 * deleting a comment or reply. Each public method packs its arguments into a matching request
 * bound to this repository and passes it to the inherited sendAuthenticatedAPI.
 */
package com.zoho.desk.asap.api.repositorys;

import android.content.Context;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class CommunityRepository extends DeskBaseAPIRepository {

    public static CommunityRepository instance;

    public CommunityRepository(Context context) {
        super(context);
    }

    public void followTopic(ZDPortalCallback.CommunityFollowCallback callback, String topicId, boolean isFollow, HashMap<String, String> defaultParams) {
        // The one callback object is passed twice: once as the generic ZDPortalCallback for the
        // base request and once as the typed CommunityFollowCallback that the request reports
        // results to.
        FollowTopicRequest request = new FollowTopicRequest(this, defaultParams, callback, isFollow, topicId, callback);
        sendAuthenticatedAPI(request);
    }

    public void followCategory(ZDPortalCallback.CommunityFollowCallback callback, String categoryId, boolean isFollow, HashMap<String, String> defaultParams) {
        FollowCategoryRequest request = new FollowCategoryRequest(this, defaultParams, callback, isFollow, categoryId, callback);
        sendAuthenticatedAPI(request);
    }

    public void deleteComment(ZDPortalCallback.CommentDeleteCallback callback, String topicId, String commentId, String replyId, HashMap<String, String> defaultParams) {
        // Arguments follow the DeleteCommentRequest constructor order, where replyId comes before
        // topicId and commentId, unlike this method's parameter order; swapping them would send
        // the ids to the wrong slots.
        DeleteCommentRequest request = new DeleteCommentRequest(this, defaultParams, callback, callback, replyId, topicId, commentId);
        sendAuthenticatedAPI(request);
    }

}
