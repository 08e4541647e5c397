/*
 * Fetches a single community topic by id and delivers the CommunityTopic to the details callback.
 * A failure left by super.run() ends it with no callback, while a network failure goes to
 * onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityTopicDetailsRequest extends DeskBaseAPIRepository.BaseRequest{

    public final String topicId;
    public final ZDPortalCallback.CommunityTopicDetailsCallback callback;

    public CommunityTopicDetailsRequest(CommunityRepository repository, HashMap params, ZDPortalCallback callback,
                                 String topicId, ZDPortalCallback.CommunityTopicDetailsCallback topicCallback){
        // Binds the repository as the enclosing instance of the inner BaseRequest; run uses only
        // the typed callback.
        repository.super(params, callback);
        this.topicId = topicId;
        this.callback = topicCallback;
    }

    @Override
    public void run() {
        super.run();
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.getCommunityTopic(topicId, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                // This throws ClassCastException if the call returns anything but a
                // CommunityTopic, and the callback is then not reached.
                CommunityTopic topic = (CommunityTopic) data;
                callback.onCommunityTopicDetailsDownloaded(topic);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
