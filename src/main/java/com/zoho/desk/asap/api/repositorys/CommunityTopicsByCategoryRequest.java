/*
 * Loads the community topics for a category. Once the base run finishes without an exception, it
 * enqueues getTopicsByCategory. It takes no category id of its own, so only the inherited params
 * and authToken are sent. The DeskTopicsList or ZDPortalException then goes to the typed topics
 * callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityTopicsByCategoryRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityTopicsCallback callback;

    public CommunityTopicsByCategoryRequest(CommunityRepository communityRepository, HashMap<String, String> defaultParams, ZDPortalCallback callback, ZDPortalCallback.CommunityTopicsCallback communityTopicsCallback) {
        communityRepository.super(defaultParams, callback);
        this.callback = communityTopicsCallback;
    }

    @Override
    public void run() {
        super.run();
        // An exception left by super.run() ends the request here, before any network call and
        // without calling the typed callback.
        if(exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getTopicsByCategory(params, authToken).enqueue(new ApiCallback<DeskTopicsList>() {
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
