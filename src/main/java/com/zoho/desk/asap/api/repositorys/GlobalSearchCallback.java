package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;

/**
 * Forwards the raw com.google.gson.JsonObject cast from the response, without mapping it to a typed model.
 */
public class GlobalSearchCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final GlobalSearchRequest request;

    @Override
    public void onResponse(Object data) {
        com.google.gson.JsonObject result = (com.google.gson.JsonObject) data;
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
