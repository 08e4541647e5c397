package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;

/**
 * Forwards the raw f.c.d.q cast from the response, without mapping it to a typed model.
 */
public class GlobalSearchCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final GlobalSearchRequest request;

    @Override
    public void onResponse(Object data) {
        f.c.d.q result = (f.c.d.q) data;
        request.callback.onSearchCompleted(result);
    }

    public GlobalSearchCallback(final GlobalSearchRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
