/*
 * Completes a SetUserRequest. A reply with user details is stored through prefUtil.setUserPref
 * before onUserSetSuccess is called. A reply without details becomes a ZDPortalException built
 * from its message, which is logged and reported, after which the user is removed. Network
 * failures are logged and passed to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.response.DeskUserProfileWrapper;
import com.zoho.desk.asap.api.util.ApiCallback;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

public class SetUserCallback extends ApiCallback {
    public final SetUserRequest request;

    @Override
    public void onResponse(Object data) {
        DeskUserProfileWrapper result = (DeskUserProfileWrapper) data;
        if (result.getUserDetails() != null) {
            // setUserPref runs before onUserSetSuccess, so the details are stored before the
            // callback is told of success.
            request.repository.prefUtil.setUserPref(result.getUserDetails());
            request.callback.onUserSetSuccess();
        } else {
            ZDPortalException exception = new ZDPortalException(result.getMessage());
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Invalid user " + result.getMessage());
            request.callback.onException(exception);
            // removeUser runs only after onException has returned.
            ZohoDeskAPIImpl.getInstance(request.repository.context).removeUser();
        }
    }

    public SetUserCallback(final SetUserRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getMessage());
        request.callback.onException(exception);
    }

}
