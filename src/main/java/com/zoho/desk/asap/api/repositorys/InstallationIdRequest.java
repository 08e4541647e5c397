/*
 * Requests the installation id. run lets BaseRequest build params and check for errors, then
 * enqueues getInstallationId, whose reply InstallationIdCallback delivers to callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public class InstallationIdRequest extends DeskBaseAPIRepository.BaseRequest {
    public final ZDPortalCallback.InstallationIdCallback callback;

    public InstallationIdRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final ZDPortalCallback.InstallationIdCallback callback2) {
        // extraParams is not passed on. Null is given instead, so params holds only portalId.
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
        DeskBaseAPIRepository.networkInterface.getInstallationId(params, authToken).enqueue(new InstallationIdCallback(this));
    }
}
