/*
 * Single-method callback that receives the exception from a failed network request.
 */
package com.zoho.desk.asap.livechat.network;

public interface ErrorListener {
    void onError(Exception ex);
}
