/*
 * Hands the reply for a PushRegisterRequest to its callback. On success the body is cast to
 * okhttp3.ResponseBody, its content is not passed on, and onPushRegistered is called; a failure
 * goes to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;

public class PushRegisterCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final PushRegisterRequest request;

    @Override
    public void onResponse(Object data) {
        okhttp3.ResponseBody result = (okhttp3.ResponseBody) data;
        request.callback.onPushRegistered();
    }

    public PushRegisterCallback(final PushRegisterRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
