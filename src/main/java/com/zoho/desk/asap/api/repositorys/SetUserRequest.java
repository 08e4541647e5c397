/*
 * Fetches the user's profile with isAutoProvision set to true. run lets BaseRequest build params,
 * adds that flag, checks for an error, then enqueues getProfileInfo, and SetUserCallback stores
 * the result.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public class SetUserRequest extends DeskBaseAPIRepository.BaseRequest {
    public final DeskBaseAPIRepository repository;
    public final ZDPortalCallback.SetUserCallback callback;

    public SetUserRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final ZDPortalCallback.SetUserCallback callback2) {
        // extraParams is not passed on. Null is given, so params ends up with only portalId and
        // isAutoProvision.
        repository.super(null, callback);
        this.repository = repository;
        this.callback = callback2;
    }

    @Override
    public void run() {
        super.run();
        // Put before the exception check, so it is added even when run then stops.
        params.put("isAutoProvision",String.valueOf(true));
        if (exception != null) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
            return;
        }
        DeskBaseAPIRepository.networkInterface.getProfileInfo(params, authToken).enqueue(new SetUserCallback(this));
    }
}
