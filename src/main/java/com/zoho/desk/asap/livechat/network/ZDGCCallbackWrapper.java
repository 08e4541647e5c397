package com.zoho.desk.asap.livechat.network;

/**
 * Pairs an ErrorListener with a ZDGCResponseCallback; both are fixed at construction.
 */
public final class ZDGCCallbackWrapper extends DeskApiCallback {

    public final ErrorListener handler;
    public final ZDGCResponseCallback callback;

    public ZDGCCallbackWrapper(ErrorListener handler, ZDGCResponseCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

}
