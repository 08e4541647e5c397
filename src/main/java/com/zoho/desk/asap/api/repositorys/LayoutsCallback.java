/*
 * Hands the network reply for a LayoutsRequest to its LayoutsCallback. A successful reply is cast
 * to Layouts and passed to onLayoutsDownloaded, and a failure goes to onException unchanged.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Layouts;

public class LayoutsCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final LayoutsRequest request;

    @Override
    public void onResponse(Object data) {
        Layouts result = (Layouts) data;
        request.callback.onLayoutsDownloaded(result);
    }

    public LayoutsCallback(final LayoutsRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
