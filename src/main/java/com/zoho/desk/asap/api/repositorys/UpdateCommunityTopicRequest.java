/*
 * Sends changed data for one community topic once super.run() has passed, and reports the updated
 * CommunityTopic to onTopicUpdated or the network error to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class UpdateCommunityTopicRequest extends DeskBaseAPIRepository.BaseRequest{

    public final String topicId;
    /**
     * Passed unchanged, with topicId, to updateCommunityTopic; this class does not read it.
     */
    public final com.google.gson.JsonObject topicData;
    public final ZDPortalCallback.CommunityUpdateTopicCallback callback;

    public UpdateCommunityTopicRequest(CommunityRepository repository, HashMap params, ZDPortalCallback callback, String topicId,
                                com.google.gson.JsonObject topicData, ZDPortalCallback.CommunityUpdateTopicCallback updateTopicCallback){
        // The repository is the enclosing instance of the inner BaseRequest; the general callback
        // goes only to the base.
        repository.super(params, callback);
        this.topicId = topicId;
        this.topicData = topicData;
        this.callback = updateTopicCallback;
    }

    @Override
    public void run() {
        super.run();
        // A set exception ends the request before the update is sent, with no callback.
        if(this.exception != null){
            return;
        }
        DeskBaseAPIRepository.networkInterface.updateCommunityTopic(topicId, topicData, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                CommunityTopic cTopic = (CommunityTopic) data;
                callback.onTopicUpdated(cTopic);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
