package com.zoho.desk.asap.api.util;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.zoho.desk.asap.api.ZDPortalException;

import java.io.EOFException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Retrofit callback of every portal call. Request classes override one success method and one failure method,
 * in any of the pairs below; a 2xx reply goes to every success method, anything else to every failure method.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public void onSuccess(T data) {
    }

    public void onResponse(Object data) {
    }

    public void onError(ZDPortalException exception) {
    }

    public void onException(ZDPortalException exception) {
    }

    public void onFailure(ZDPortalException exception) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            deliverFailure(new ZDPortalException(106, "Server exception " + response.code()));
            return;
        }
        T body = response.body();
        onSuccess(body);
        onResponse((Object) body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A reply that is not the expected JSON is a parse failure; anything else did not reach the server.
        if (t instanceof JsonParseException || t instanceof MalformedJsonException || t instanceof EOFException
                || t instanceof IllegalStateException) {
            deliverFailure(new ZDPortalException(103, "Parse Exception"));
        } else {
            deliverFailure(new ZDPortalException(101, "No Network connection"));
        }
    }

    private void deliverFailure(ZDPortalException exception) {
        onError(exception);
        onException(exception);
        onFailure(exception);
    }
}
