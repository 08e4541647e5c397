/*
 * Fetches community topics as a DeskTopicsList for a CommunityTopicsCallback. It has no id of its
 * own, so params is the only input specific to the request. Results and errors both go to the
 * typed callback, not to the general portal callback given to the base.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityTopicsRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityTopicsCallback callback;

    public CommunityTopicsRequest(CommunityRepository repository, HashMap params, ZDPortalCallback asapCallback, ZDPortalCallback.CommunityTopicsCallback callback) {
        // The repository is the enclosing instance that the inner BaseRequest constructor
        // requires.
        repository.super(params,asapCallback);
        this.callback=callback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.getCommunityTopics(params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                callback.onCommunityTopicsDownloaded((DeskTopicsList) apiResponse);
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
