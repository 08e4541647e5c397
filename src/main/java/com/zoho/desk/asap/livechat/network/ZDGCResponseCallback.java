package com.zoho.desk.asap.livechat.network;

import retrofit2.Response;

/**
 * onResponse is handed an Response<T>, not a bare T.
 */
public interface ZDGCResponseCallback<T> {

    void onResponse(Response<T> response);

}
