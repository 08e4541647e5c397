/*
 * Fetches one community user's profile by id with an authenticated request. run() proceeds only if
 * the base run left no exception and then enqueues the call. A success is cast to
 * ASAPCommunityUser for onUserDownloaded, and errors go to onException on the same callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPCommunityUser;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CommunityUserRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String userId;
    public final ZDPortalCallback.CommunityUserCallback userCallback;

    public CommunityUserRequest(CommunityRepository2 repository, HashMap<String, String> params, ZDPortalCallback asapCallback, String userId, ZDPortalCallback.CommunityUserCallback userCallback) {
        // Binds the request to a CommunityRepository2 instance, the enclosing object that
        // BaseRequest needs as an inner class.
        repository.super(params, asapCallback);
        this.userId = userId;
        this.userCallback = userCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.getCommunityUser(userId, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                userCallback.onUserDownloaded((ASAPCommunityUser) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                userCallback.onException(exception);
            }
        });
    }
}
