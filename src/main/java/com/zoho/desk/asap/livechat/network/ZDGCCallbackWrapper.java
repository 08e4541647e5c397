/*
 * Bundles an error listener and a typed response callback into one DeskApiCallback, holding both
 * in final fields fixed at construction.
 */
package com.zoho.desk.asap.livechat.network;

public final class ZDGCCallbackWrapper<T> extends DeskApiCallback<T> {

    public final ErrorListener handler;
    public final ZDGCResponseCallback<T> callback;

    public ZDGCCallbackWrapper(ErrorListener handler, ZDGCResponseCallback<T> callback) {
        this.handler = handler;
        this.callback = callback;
    }

}
