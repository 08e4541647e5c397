/*
 * Hands the reply for a UserDetailsRequest to its callback. A successful reply is cast to
 * DeskUserProfile and passed to onUserDetailsSuccess, and a failure goes to onException unchanged.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskUserProfile;

public class UserDetailsCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final UserDetailsRequest request;

    @Override
    public void onResponse(Object data) {
        DeskUserProfile result = (DeskUserProfile) data;
        request.callback.onUserDetailsSuccess(result);
    }

    public UserDetailsCallback(final UserDetailsRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
