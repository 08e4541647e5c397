/*
 * Contract through which connection events and connect requests reach a chat consumer; only
 * prepareConnection has a default, and that default does nothing.
 */
package com.zoho.desk.asap.livechat.chatinterface;

import java.util.Hashtable;

public interface ConnectionCallback {
    void onConnected();

    void onAvailabilityChanged(boolean availability);

    void connect(String endPoint, String scopeId, String type, String sessionId, String token, Hashtable<?,?> otherParams);

    void onReconnecting();

    void onDisconnected();

    default void prepareConnection() {
    }
}
