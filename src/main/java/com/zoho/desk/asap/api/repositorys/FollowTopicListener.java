/*
 * Finishes a topic follow or unfollow call. Success ignores the body and reports onFollowSuccess
 * for both directions; failure passes the ZDPortalException to onException on the request's
 * callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

public class FollowTopicListener extends ApiCallback<okhttp3.ResponseBody> {

    public final FollowTopicRequest request;

    public FollowTopicListener(FollowTopicRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }

    @Override
    public void onSuccess(okhttp3.ResponseBody response) {
        request.callback.onFollowSuccess();
    }
}
