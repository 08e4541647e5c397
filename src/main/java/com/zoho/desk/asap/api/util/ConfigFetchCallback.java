/*
 * Checks the configuration reply, stores it, then reports success; a missing or null desk key, or
 * any failure ApiCallback delivers, reports onConfigFailed once.
 */
package com.zoho.desk.asap.api.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.ZDPortalException;

/**
 * Receives the portal configuration, stores it and reports the outcome. A reply without a desk key is refused.
 */
public abstract class ConfigFetchCallback extends ApiCallback<JsonObject> {

    public final Context context;

    public ConfigFetchCallback(Context context) {
        this.context = context;
    }

    public abstract void onConfigFetched();

    public abstract void onConfigFailed(ZDPortalException exception);

    @Override
    public void onSuccess(JsonObject config) {
        if (config == null || !config.has("deskKey") || config.get("deskKey").isJsonNull()) {
            onConfigFailed(new ZDPortalException(103, "Parse Exception"));
            return;
        }
        // Stored before onConfigFetched runs, so that callback can already read the desk key
        // through ZohoDeskPrefUtil.
        ZohoDeskPrefUtil.getInstance(context).saveConfig(config);
        onConfigFetched();
    }

    /**
     * ApiCallback calls onError, onException and onFailure for each failure; only this one is
     * overridden, so onConfigFailed runs once.
     */
    @Override
    public void onFailure(ZDPortalException exception) {
        onConfigFailed(exception);
    }
}
