/*
 * Handles the result of creating a community topic: unless the server marks the topic as awaiting
 * approval, the post count of its category is updated in the local database. The server's topic is
 * then passed unchanged to onSuccess, and errors go directly to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AddTopicCallback implements ZDPortalCallback.CommunityAddTopicCallback {
    public final CommunityRepository repository;
    public final Function1<CommunityTopic, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onTopicAdded(CommunityTopic topicDetails) {
        // The status is read without a null check, so topicDetails must be non-null here.
        if (!Intrinsics.areEqual(topicDetails.getStatus(), "AWAITINGAPPROVAL")) {
            this.repository.database.deskCommunityCategoryDAO().updatePostCount(topicDetails.getCategoryId(), Boolean.TRUE);
        }
        this.onSuccess.invoke(topicDetails);
    }

    public AddTopicCallback(CommunityRepository repository, Function1<? super CommunityTopic, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure) {
        this.repository = repository;
        this.onSuccess = (Function1<CommunityTopic, Unit>) onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
