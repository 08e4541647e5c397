/*
 * Sends profile changes. run lets BaseRequest build params and check for errors, converts userInfo
 * to a JsonObject with the repository's mapToJson, and enqueues updateProfileDetails with that
 * object as the body; UpdateProfileCallback then delivers the returned profile.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public class UpdateProfileRequest extends DeskBaseAPIRepository.BaseRequest {
    public final DeskBaseAPIRepository repository;
    public final ZDPortalCallback.UserDetailsCallback callback;
    public final HashMap userInfo;

    public UpdateProfileRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final HashMap userInfo, final ZDPortalCallback.UserDetailsCallback callback2) {
        // The extraParams argument is replaced by null, so params holds only portalId; the changes
        // are carried by userInfo instead.
        repository.super(null, callback);
        this.repository = repository;
        this.userInfo = userInfo;
        this.callback = callback2;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            // Already reported to asapCallback by super.run, so it is only logged.
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
            return;
        }
        com.google.gson.JsonObject userJson = repository.mapToJson(userInfo);
        DeskBaseAPIRepository.networkInterface.updateProfileDetails(userJson, params, authToken).enqueue(new UpdateProfileCallback(this));
    }
}
