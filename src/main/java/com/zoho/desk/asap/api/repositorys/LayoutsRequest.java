/*
 * Requests the layouts. run lets BaseRequest build params and check for errors, then enqueues
 * getLayouts with params and authToken, and LayoutsCallback delivers the reply to callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public class LayoutsRequest extends DeskBaseAPIRepository.BaseRequest {
    public final ZDPortalCallback.LayoutsCallback callback;

    public LayoutsRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final ZDPortalCallback.LayoutsCallback callback2) {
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
        DeskBaseAPIRepository.networkInterface.getLayouts(params, authToken).enqueue(new LayoutsCallback(this));
    }
}
