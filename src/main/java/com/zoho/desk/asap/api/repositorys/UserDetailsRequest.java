/*
 * Fetches the user's profile details. run lets BaseRequest build params and check for errors, then
 * enqueues getProfileDetails, and UserDetailsCallback hands the DeskUserProfile to callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public class UserDetailsRequest extends DeskBaseAPIRepository.BaseRequest {
    public final ZDPortalCallback.UserDetailsCallback callback;

    public UserDetailsRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final ZDPortalCallback.UserDetailsCallback callback2) {
        // extraParams is not passed on. Null is given, so params holds only portalId.
        repository.super(null, callback);
        this.callback = callback2;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
            return;
        }
        DeskBaseAPIRepository.networkInterface.getProfileDetails(params, authToken).enqueue(new UserDetailsCallback(this));
    }
}
