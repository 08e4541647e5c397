/*
 * Hands the network reply for an HCPrefRequest to its HCPrefCallback. A successful reply is cast
 * to HCPreferences and passed to onHCPrefDownloaded, and a failure goes to onException unchanged.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.HCPreferences;

public class HCPrefCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final HCPrefRequest request;

    @Override
    public void onResponse(Object data) {
        HCPreferences result = (HCPreferences) data;
        request.callback.onHCPrefDownloaded(result);
    }

    public HCPrefCallback(final HCPrefRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
