package com.zoho.desk.asap.api.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Helpers for building requests.
 */
public class APIProviderUtil {

    /**
     * Sent as the referer of every call: the package of the app that hosts the SDK.
     */
    public static String getReferer() {
        ZohoDeskAPIImpl apiImpl = ZohoDeskAPIImpl.getInstance();
        return apiImpl == null ? "" : apiImpl.context.getPackageName();
    }

    public static JsonObject convertToJson(HashMap data) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(data), JsonObject.class);
    }
}
