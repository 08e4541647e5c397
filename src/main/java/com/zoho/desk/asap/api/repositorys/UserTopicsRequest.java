/*
 * Fetches the community topics of one user. After the base run leaves no exception, it enqueues
 * getUserTopics with userId, params and authToken. The DeskTopicsList or ZDPortalException goes to
 * the CommunityTopicsCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class UserTopicsRequest extends DeskBaseAPIRepository.BaseRequest {
    /**
     * Chooses whose topics are fetched; it is the first argument to getUserTopics and is not
     * checked here, so null reaches the call unchanged.
     */
    public final String userId;
    public final ZDPortalCallback.CommunityTopicsCallback callback;

    public UserTopicsRequest(CommunityRepository communityRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, String userId, ZDPortalCallback.CommunityTopicsCallback callback) {
        communityRepository.super(defaultParams, portalCallback);
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getUserTopics(userId, params, authToken).enqueue(new ApiCallback<DeskTopicsList>() {
            @Override
            public void onSuccess(DeskTopicsList response) {
                callback.onCommunityTopicsDownloaded(response);
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
