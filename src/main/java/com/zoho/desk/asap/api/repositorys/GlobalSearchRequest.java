/*
 * Runs a global search with the caller's extra params. run lets BaseRequest build params and check
 * for errors, then enqueues globalSearch, and GlobalSearchCallback passes the raw JSON reply to
 * callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public class GlobalSearchRequest extends DeskBaseAPIRepository.BaseRequest {
    public final ZDPortalCallback.GlobalSearchCallback callback;

    public GlobalSearchRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final ZDPortalCallback.GlobalSearchCallback callback2) {
        repository.super(extraParams, callback);
        this.callback = callback2;
    }

    @Override
    public void run() {
        super.run();
        // super.run has already reported this exception to asapCallback, so here it is only
        // logged.
        if (exception != null) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
            return;
        }
        DeskBaseAPIRepository.networkInterface.globalSearch(params, authToken).enqueue(new GlobalSearchCallback(this));
    }
}
