/*
 * Forwards the result of a follow or unfollow call to the originating request's callback. Any
 * success calls onFollowSuccess without looking at the response, and errors go to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

public class FollowUserResponseHandler extends ApiCallback {
    public final FollowUserRequest request;

    public FollowUserResponseHandler(FollowUserRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(Object response) {
        request.callback.onFollowSuccess();
    }

    @Override
    public void onError(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
