/*
 * Fetches HC preferences. run lets BaseRequest build params and check for errors, then enqueues
 * getHCPreferences for the id from prefUtil.getHCId, and HCPrefCallback delivers the reply.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public class HCPrefRequest extends DeskBaseAPIRepository.BaseRequest {
    /**
     * Kept so that run reads getHCId from the repository's prefUtil when the request executes, not
     * when it is built.
     */
    public final DeskBaseAPIRepository repository;
    public final ZDPortalCallback.HCPrefCallback callback;

    public HCPrefRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final ZDPortalCallback.HCPrefCallback callback2) {
        repository.super(extraParams, callback);
        this.repository = repository;
        this.callback = callback2;
    }

    @Override
    public void run() {
        super.run();
        // Already reported to asapCallback by super.run, so it is only logged.
        if (exception != null) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
            return;
        }
        DeskBaseAPIRepository.networkInterface.getHCPreferences(repository.prefUtil.getHCId(), params, authToken).enqueue(new HCPrefCallback(this));
    }
}
