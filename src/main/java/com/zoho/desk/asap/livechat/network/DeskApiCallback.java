package com.zoho.desk.asap.livechat.network;

import n.b;
import n.d_2;
import n.x;

import org.json.JSONObject;

public abstract class DeskApiCallback<T> implements d_2<T> {
    /**
     * Every method casts this to ZDGCCallbackWrapper, so any other subclass fails with
     * ClassCastException. A failure that is not an Exception also fails the cast.
     */
    @Override
    public void b(b<T> call, Throwable t) {
        ((ZDGCCallbackWrapper) this).handler.onError((Exception) t);
        
    }

    @Override
    public void a(b<T> call, x<T> response) {
        if (response.a.o()) {
            ((ZDGCCallbackWrapper) this).callback.onResponse(response);

        } else {
            // Otherwise the error body must be JSON with "message" and "code" strings. A parse
            // failure or a missing field is reported as that exception instead.
            try {
                String body = response.a.d;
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
