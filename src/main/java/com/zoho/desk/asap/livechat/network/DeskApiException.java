package com.zoho.desk.asap.livechat.network;

import n.x;

/**
 * Keeps the failed response so handlers can inspect it.
 */
public final class DeskApiException extends Exception {
    public x<?> response;

    public DeskApiException(String errorCode, String errorMessage, x<?> response) {
        this.response = response;
    }
}
