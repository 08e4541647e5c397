/*
 * Fetches statistics for one community user with an authenticated request. run() enqueues
 * getUserStatistics only if the base run left no exception. A success is cast to
 * ASAPUserStatistics for onUserStatisticsDownloaded, and failures go to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUserStatistics;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class UserStatisticsRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String userId;
    public final ZDPortalCallback.UserStatisticsCallback userStatisticsCallback;

    public UserStatisticsRequest(CommunityRepository2 repository, HashMap<String, String> params, ZDPortalCallback asapCallback, String userId, ZDPortalCallback.UserStatisticsCallback userStatisticsCallback) {
        // Binds the request to its CommunityRepository2, as the inner BaseRequest needs.
        repository.super(params, asapCallback);
        this.userId = userId;
        this.userStatisticsCallback = userStatisticsCallback;
    }

    @Override
    public void run() {
        super.run();
        // With an exception from the base run, userStatisticsCallback receives nothing from this
        // method.
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.getUserStatistics(userId, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                userStatisticsCallback.onUserStatisticsDownloaded((ASAPUserStatistics) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                userStatisticsCallback.onException(exception);
            }
        });
    }
}
