/*
 * On a successful vote, first notifies the caller and then marks the topic as voted in the local
 * database; errors go straight to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VoteTopicCallback implements ZDPortalCallback.CommunityVoteTopicCallback {
    public final Function0<Unit> onSuccess;
    public final CommunityRepository repository;
    public final String topicId;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onTopicVoted() {
        this.onSuccess.invoke();
        // Because this runs after onSuccess, code that onSuccess triggers may still read the
        // unvoted row, and if onSuccess throws, the mark is never written.
        this.repository.database.deskCommunityTopicDAO().markTopicVoted(this.topicId);
    }

    public VoteTopicCallback(Function0<Unit> onSuccess, CommunityRepository repository, String topicId, Function1<? super ZDPortalException, Unit> onFailure) {
        this.onSuccess = onSuccess;
        this.repository = repository;
        this.topicId = topicId;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
