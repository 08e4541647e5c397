/*
 * Fetches the community's popular topics and reports them through a CommunityTopicsCallback. run
 * lets the base request prepare first and stops if that left an exception. Otherwise it enqueues
 * getPopularTopics with the inherited params and authToken and hands the DeskTopicsList or the
 * ZDPortalException to the stored callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityPopularTopicsRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.CommunityTopicsCallback callback;

    public CommunityPopularTopicsRequest(CommunityRepository communityRepository, HashMap<String, String> defaultParams, ZDPortalCallback callback, ZDPortalCallback.CommunityTopicsCallback communityTopicsCallback) {
        communityRepository.super(defaultParams, callback);
        this.callback = communityTopicsCallback;
    }

    @Override
    public void run() {
        super.run();
        // super.run() must come before this check because it is what may set exception; on that
        // path no network call is made and this class calls nothing on its typed callback.
        if(exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getPopularTopics(params, authToken).enqueue(new ApiCallback<DeskTopicsList>() {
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
