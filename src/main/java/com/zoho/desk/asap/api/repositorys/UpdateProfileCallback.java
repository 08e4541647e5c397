/*
 * Hands the reply for an UpdateProfileRequest to its UserDetailsCallback. A successful reply is
 * cast to DeskUserProfile and passed to onUserDetailsSuccess, the same method a plain profile
 * fetch uses; a failure goes to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DeskUserProfile;

public class UpdateProfileCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final UpdateProfileRequest request;

    @Override
    public void onResponse(Object data) {
        DeskUserProfile result = (DeskUserProfile) data;
        request.callback.onUserDetailsSuccess(result);
    }

    public UpdateProfileCallback(final UpdateProfileRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
