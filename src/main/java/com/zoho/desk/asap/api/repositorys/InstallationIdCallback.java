/*
 * Hands the network reply for an InstallationIdRequest to its callback. A successful reply is cast
 * to a raw HashMap and passed to onInstallationIdDownloaded, and a failure goes to onException
 * unchanged.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;

import java.util.HashMap;

public class InstallationIdCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final InstallationIdRequest request;

    @Override
    public void onResponse(Object data) {
        HashMap result = (HashMap) data;
        request.callback.onInstallationIdDownloaded(result);
    }

    public InstallationIdCallback(final InstallationIdRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
