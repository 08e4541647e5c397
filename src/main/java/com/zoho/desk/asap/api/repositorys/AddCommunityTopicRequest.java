/*
 * Posts new community topic data and hands the created CommunityTopic to the add-topic callback
 * once super.run() has passed, or a network error to that callback's onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class AddCommunityTopicRequest extends DeskBaseAPIRepository.BaseRequest{

    public final com.google.gson.JsonObject topicData;
    public final ZDPortalCallback.CommunityAddTopicCallback callback;

    public AddCommunityTopicRequest(CommunityRepository repository, HashMap params, ZDPortalCallback callback,
                             com.google.gson.JsonObject topicData, ZDPortalCallback.CommunityAddTopicCallback topicCallback){
        // BaseRequest is an inner class of DeskBaseAPIRepository, so this qualified super call
        // makes the repository its enclosing instance.
        repository.super(params, callback);
        this.topicData = topicData;
        this.callback = topicCallback;
    }

    @Override
    public void run() {
        super.run();
        // If exception is non-null after super.run(), the request ends with no network call and no
        // callback.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.addCommunityTopic(topicData, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                CommunityTopic topic = (CommunityTopic) data;
                callback.onTopicAdded(topic);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
