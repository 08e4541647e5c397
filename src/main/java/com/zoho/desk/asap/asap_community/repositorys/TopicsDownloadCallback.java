/*
 * Turns a page of downloaded topics into CommunityTopic2 entities through a JSON round trip with
 * the repository's gsonAlt and gives them to onSuccess, without touching the local database. A
 * null or empty page becomes a code 104 "No data" error, and portal exceptions go to onError as
 * received.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;
import app.util.text.StringHelpers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Download callback for fetching communityTopics, passes the converted result to the success callback.
 */
public final class TopicsDownloadCallback implements ZDPortalCallback.CommunityTopicsCallback {
    public final Function3<List<CommunityTopic2>, Boolean, Boolean, Unit> onSuccess;
    public final CommunityRepository cache;
    /**
     * The expected page length, where a page of exactly this many topics signals that more may
     * follow.
     */
    public final int pageSize;
    public final Function1<ZDPortalException, Unit> onError;

    public TopicsDownloadCallback(
            Function3<? super List<CommunityTopic2>, ? super Boolean, ? super Boolean, Unit> onSuccess,
            CommunityRepository cache, int pageSize, Function1<? super ZDPortalException, Unit> onError) {
        this.onSuccess = (Function3<List<CommunityTopic2>, Boolean, Boolean, Unit>) (Function3) onSuccess;
        this.cache = cache;
        this.pageSize = pageSize;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onCommunityTopicsDownloaded(DeskTopicsList topicsList) {
        // Null data and an empty list both skip to the same error path below.
        if (topicsList.getData() != null && !topicsList.getData().isEmpty()) {
            ArrayList<CommunityTopic2> topics = cache.gsonAlt.fromJson(
                    cache.gsonAlt.toJson(topicsList.getData()),
                    new TopicListTypeToken().getType());
            // With pageSize 10, ten topics make the second argument true and seven make it false.
            // The third flag is always FALSE in this class.
            onSuccess.invoke(
                    topics,
                    topicsList.getData().size() == pageSize,
                    Boolean.FALSE
            );
            return;
        }
        StringHelpers.deliverApiError(104, "No data", onError);
    }

    @Override
    public void onException(ZDPortalException exception) {
        onError.invoke(exception);
    }

}
