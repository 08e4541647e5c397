/*
 * Converts the server's updated comment into the local CommunityComment entity through a Gson JSON
 * round trip and passes it to onSuccess; errors go to onFailure. Unlike adding a comment, no user
 * name is filled in and no category flag is touched, so nothing local changes here.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.asap_community.entities.CommunityComment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateCommentCallback implements ZDPortalCallback.CommunityUpdateCommentCallback {
    public final CommunityRepository repository;
    public final Function1<CommunityComment, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onTopicCommentUpdated(CommunityTopicComment comment) {
        // Fields whose serialized names differ between the two classes stay at their defaults in
        // the result.
        CommunityComment topicCommentEntity = this.repository.gson.fromJson(this.repository.gson.toJson(comment), CommunityComment.class);
        this.onSuccess.invoke(topicCommentEntity);
    }

    public UpdateCommentCallback(CommunityRepository repository, Function1<? super CommunityComment, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure) {
        this.repository = repository;
        this.onSuccess = (Function1<CommunityComment, Unit>) onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
