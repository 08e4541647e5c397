package com.zoho.desk.asap.api;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The portal configuration call: appId, orgId, ostype and bundleName give the portal's desk key and address.
 */
public interface ASAPConfigInterface {

    @GET("asapConfig")
    Call<JsonObject> getASAPConfig(@QueryMap HashMap<String, String> params);
}
