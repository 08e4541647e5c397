/*
 * Receives the result of adding a comment to a community topic, marks the topic's category in the
 * local database unless the new comment awaits approval, and hands the caller the comment
 * converted to the local CommunityComment entity. The conversion serializes the response with the
 * repository's Gson and parses it back, so fields carry over only where their JSON names agree.
 * Failures go straight to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.asap_community.entities.CommunityComment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AddCommentCallback implements ZDPortalCallback.CommunityAddCommentCallback {
    public final CommunityRepository repository;
    public final String topicId;
    public final String userName;
    public final Function1<CommunityComment, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onTopicCommentAdded(CommunityTopicComment comment) {
        // A null comment gives a null status, which differs from the approval string, so the
        // category flag is still set; only a status of exactly AWAITINGAPPROVAL skips the update.
        if (!Intrinsics.areEqual(comment == null ? null : comment.getStatus(), "AWAITINGAPPROVAL")) {
            this.repository.database.deskCommunityCategoryDAO().updateCategoryFlagForTopic(this.topicId, Boolean.TRUE);
        }
        CommunityComment topicCommentEntity = this.repository.gson.fromJson(this.repository.gson.toJson(comment), CommunityComment.class);
        String userName = this.userName;
        // A null userName keeps whatever name came through the conversion; a non-null one replaces
        // it.
        if (userName != null) {
            topicCommentEntity.userName = userName;
        }
        this.onSuccess.invoke(topicCommentEntity);
    }

    public AddCommentCallback(CommunityRepository repository, String topicId, String userName, Function1<? super CommunityComment, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure) {
        this.repository = repository;
        this.topicId = topicId;
        this.userName = userName;
        this.onSuccess = (Function1<CommunityComment, Unit>) onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
