/*
 * Adapts a Retrofit Callback to ZDGCCallbackWrapper's pair of a success callback and an error
 * handler. Successful responses go to the callback. Transport failures and non-successful
 * responses go to the handler, the latter decoded into DeskApiException when possible.
 */
package com.zoho.desk.asap.livechat.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * Both methods cast this to ZDGCCallbackWrapper, so a subclass of any other type gets a
 * ClassCastException on the first callback.
 */
public abstract class DeskApiCallback<T> implements Callback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ((ZDGCCallbackWrapper) this).handler.onError((Exception) t);
        
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            ((ZDGCCallbackWrapper) this).callback.onResponse(response);

        } else {
            // The error body must be JSON with string fields message and code. A missing body,
            // non-JSON text or an absent key throws, and that exception is sent to the handler
            // instead.
            try {
                String body = response.errorBody().string();
                JSONObject object = new JSONObject(body);
                String message = object.getString("message");
                String deskErrorCode = object.getString("code");
                ((ZDGCCallbackWrapper) this).handler.onError(new DeskApiException(
                        deskErrorCode,
                        message,
                        response
                ));              
            } catch (Exception e) {
                ((ZDGCCallbackWrapper) this).handler.onError(e);
            }
        }
    }


}
