/*
 * Receives session-request errors; onError has no body, so nothing happens.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.livechat.network.ErrorListener;

public final class SessionErrorCallback implements ErrorListener {
    @Override
    public void onError(Exception error) {
    }
}
