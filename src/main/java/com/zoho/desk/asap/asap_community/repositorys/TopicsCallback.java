/*
 * Converts a downloaded page of community topics into local CommunityTopic2 entities and hands
 * them to onResult, together with whether the page was full, a false flag, and the category id the
 * request was made for. An absent or empty list becomes a ZDPortalException with code 104 sent to
 * onFailure instead. Conversion uses the repository's gsonAlt rather than the gson used by the
 * other callbacks.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.google.gson.Gson;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class TopicsCallback implements ZDPortalCallback.CommunityTopicsCallback {
    public final Function4<List<CommunityTopic2>, Boolean, Boolean, String, Unit> onResult;
    public final CommunityRepository repository;
    public final String categoryId;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onCommunityTopicsDownloaded(DeskTopicsList topicsList) {
        // Null or empty data is reported as error 104, as the other topic callbacks do.
        if (topicsList.getData() == null || topicsList.getData().isEmpty()) {
            this.onFailure.invoke(new ZDPortalException(104, "No data"));
            return;
        }
        Function4<List<CommunityTopic2>, Boolean, Boolean, String, Unit> onResult = this.onResult;
        Gson gson = this.repository.gsonAlt;
        // The TypeToken subclass keeps the list's element type, which List.class alone would lose
        // to erasure, leaving Gson to build generic maps instead of CommunityTopic2 objects.
        Type listType = (new TopicListTypeToken()).getType();
        // The raw Function4 cast lets the untyped result be passed on. The second argument is true
        // only for exactly 25 items: 25 topics give true and 24 give false.
        Object topics = gson.fromJson(gson.toJson(topicsList.getData()), listType);
        ((Function4) onResult).invoke(topics, topicsList.getData().size() == 25, Boolean.FALSE, this.categoryId);
    }

    public TopicsCallback(Function4<? super List<CommunityTopic2>, ? super Boolean, ? super Boolean, ? super String, Unit> onResult, CommunityRepository repository, String categoryId, Function1<? super ZDPortalException, Unit> onFailure) {
        this.onResult = (Function4<List<CommunityTopic2>, Boolean, Boolean, String, Unit>) (Function4) onResult;
        this.repository = repository;
        this.categoryId = categoryId;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
