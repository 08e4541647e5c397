/*
 * Passes socket connection events to the chat view model. Both connect and onConnected fetch the
 * conversation using the stored SDK, session and timestamp, then post true to the connected live
 * data. A disconnect posts false, reconnecting posts true, and an availability change posts the
 * given flag.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.livechat.chatinterface.ConnectionCallback;
import com.zoho.desk.asap.livechat.database.ChatSession;

import java.util.Hashtable;

public final class SocketEventListener implements ConnectionCallback {
    public final ChatViewModel owner;
    public final ZohoDeskPortalSDK sdk;
    public final ChatSession database;
    public final long timestamp;

    public SocketEventListener(ChatViewModel owner, ZohoDeskPortalSDK sdk, ChatSession database, long timestamp) {
        this.owner = owner;
        this.sdk = sdk;
        this.database = database;
        this.timestamp = timestamp;
    }

    @Override
    public void connect(
            String chatId,
            String userId,
            String sid,
            String visitorToken,
            String eid,
            Hashtable<?, ?> lastMessageData
    ) {
        // None of the connect arguments are read; the fetch here matches the one in onConnected.
        owner.fetchConversationAuthorized(sdk, database, timestamp, 50L);
        owner.connectedLiveData.postValue(Boolean.TRUE);
    }

    @Override
    public void onConnected() {
        owner.fetchConversationAuthorized(sdk, database, timestamp, 50L);
        owner.connectedLiveData.postValue(Boolean.TRUE);
    }

    @Override
    public void onDisconnected() {
        owner.connectedLiveData.postValue(Boolean.FALSE);
    }

    @Override
    public void onReconnecting() {
        // Reconnecting still posts true, so observers see the chat as connected while the socket
        // reconnects.
        owner.connectedLiveData.postValue(Boolean.TRUE);
    }

    @Override
    public void onAvailabilityChanged(boolean isAvailable) {
        // Posts the value of isAvailable.
        owner.connectedLiveData.postValue(Boolean.valueOf(isAvailable));
    }
}
