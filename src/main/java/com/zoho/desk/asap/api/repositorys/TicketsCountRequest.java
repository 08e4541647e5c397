/*
 * Fetches ticket counts and hands them to a TicketsCountCallback as an org.json JSONObject. The
 * network layer returns a Gson JsonObject. onSuccess serialises it back to a JSON string and
 * parses that again, so the caller gets org.json data.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketsCountRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.TicketsCountCallback callback;

    public TicketsCountRequest(TicketRepository repository, HashMap params, ZDPortalCallback asapCallback, ZDPortalCallback.TicketsCountCallback callback) {
        repository.super(params, asapCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.getTicketsCount(params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                // The response is cast to com.google.gson.JsonObject, so another type throws ClassCastException here
                // rather than going to onException.
                try {
                    // A new Gson instance is built on each success. The round trip through text is
                    // what bridges the two JSON libraries.
                    callback.onTicketsCountDownloaded(new JSONObject(new com.google.gson.Gson().toJson((com.google.gson.JsonObject) apiResponse)));
                } catch (JSONException e) {
                    // A parse failure gets code 103 and reaches the caller through the same
                    // onException path as network errors.
                    callback.onException(new ZDPortalException(103,"Parse Exception"));
                }
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
