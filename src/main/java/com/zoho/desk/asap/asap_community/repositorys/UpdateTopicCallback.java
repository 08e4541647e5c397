/*
 * Applies a server-confirmed topic update locally and then passes the server's topic to onSuccess.
 * A topic awaiting approval, or a call with skipLocalUpdate set, leaves the database alone.
 * Otherwise categoryOnly chooses between updating only the category's post count and replacing the
 * stored topic with a copy of the server's topic converted through Gson.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.google.gson.Gson;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;
import com.zoho.desk.asap.asap_community.localdata.CommunityTopicDao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateTopicCallback implements ZDPortalCallback.CommunityUpdateTopicCallback {
    /**
     * When true, the database is left unchanged whatever categoryOnly says.
     */
    public final boolean skipLocalUpdate;
    /**
     * Chooses the post-count update over replacing the stored topic; it has no effect when
     * skipLocalUpdate is true.
     */
    public final boolean categoryOnly;
    public final CommunityRepository repository;
    public final String topicId;
    public final Function1<CommunityTopic, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onTopicUpdated(CommunityTopic topicDetails) {
        if (!Intrinsics.areEqual(topicDetails.getStatus(), "AWAITINGAPPROVAL")) {
            if (!this.skipLocalUpdate) {
                if (this.categoryOnly) {
                    this.repository.database.deskCommunityCategoryDAO().updatePostCount(topicDetails.getCategoryId(), Boolean.TRUE);
                } else {
                    CommunityTopicDao dao = this.repository.database.deskCommunityTopicDAO();
                    String topicId = this.topicId;
                    Gson gson = this.repository.gson;
                    CommunityTopic2 topicEntity = gson.fromJson(gson.toJson(topicDetails), CommunityTopic2.class);
                    // The row to replace is named by the topicId given at construction, not by any
                    // id inside the response.
                    dao.replaceTopic(topicId, topicEntity);
                }
            }
        }
        this.onSuccess.invoke(topicDetails);
    }

    public UpdateTopicCallback(boolean skipLocalUpdate, boolean categoryOnly, CommunityRepository repository, String topicId, Function1<? super CommunityTopic, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure) {
        this.skipLocalUpdate = skipLocalUpdate;
        this.categoryOnly = categoryOnly;
        this.repository = repository;
        this.topicId = topicId;
        this.onSuccess = (Function1<CommunityTopic, Unit>) onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
