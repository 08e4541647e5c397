/*
 * Deletes a community topic by id. run lets the base request prepare and returns early if that
 * left an exception. Otherwise it enqueues deleteTopic with topicId, params and authToken; success
 * ignores the response body and fires onTopicDeleted, and failure passes the ZDPortalException to
 * onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class DeleteTopicRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String topicId;
    public final ZDPortalCallback.CommunityDeleteTopicCallback callback;

    public DeleteTopicRequest(CommunityRepository communityRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, String topicId, ZDPortalCallback.CommunityDeleteTopicCallback callback) {
        communityRepository.super(defaultParams, portalCallback);
        this.topicId = topicId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        // topicId is passed through without checks, so a null or empty id reaches the network call
        // as it is.
        DeskBaseAPIRepository.networkInterface.deleteTopic(topicId, params, authToken).enqueue(new ApiCallback<okhttp3.ResponseBody>() {
            @Override
            public void onSuccess(okhttp3.ResponseBody response) {
                callback.onTopicDeleted();
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
