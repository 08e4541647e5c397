/*
 * Exception for a failed API call that carries the server's message together with the raw Retrofit
 * response, so status and headers stay reachable.
 */
package com.zoho.desk.asap.livechat.network;

import retrofit2.Response;

public final class DeskApiException extends Exception {
    public Response<?> response;

    public DeskApiException(String errorCode, String errorMessage, Response<?> response) {
        super(errorMessage);
        this.response = response;
    }
}
