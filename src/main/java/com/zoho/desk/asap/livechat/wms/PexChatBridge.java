/*
 * Adapts the socket library's ConnectionHandler callbacks to the ConnectionCallback given at
 * construction. A connect request is passed to that callback with its arguments unchanged. An
 * opened socket is reported as connected and a closed one as reconnecting. The domain the library
 * asks for is derived from the domain stored for the live chat context.
 */
package com.zoho.desk.asap.livechat.wms;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.livechat.ZDPortalLiveChat;
import com.zoho.desk.asap.livechat.chatinterface.ConnectionCallback;

import wms.client.listener.ConnectionHandler;

import java.util.Hashtable;
import java.util.regex.Pattern;

public final class PexChatBridge extends ConnectionHandler {

    @Override
    public String getDomain() {
        String url = ZohoDeskAPIImpl.getDomainFromResponse(
                ZDPortalLiveChat.getInstance().getContext()
        );
        String domain;
        // An empty domain is logged and replaced by a fixed fallback host.
        if (url.length() == 0) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Url passed for PEX is empty");
            domain = "service.example";
        } else {
            // keep only the part after the last dot
            domain = url.substring(url.lastIndexOf(".") + 1, url.length());
        }

        // Every slash is removed, so "portal.example.com/" gives "com/" after the dot step and
        // then "com"; a domain with no dot keeps its whole text minus slashes.
        return Pattern.compile("/").matcher(domain).replaceAll("");
    }

    public final ConnectionCallback chatInterface;

    public PexChatBridge(final ConnectionCallback connectionCallback) {
        chatInterface = connectionCallback;
    }

    @Override
    public void sendRequest(
            final String orgId,
            final String accountId,
            final String deskCookie,
            final String apiKey,
            final String socketCookie,
            final Hashtable options
    ) {
        chatInterface.connect(orgId, accountId, deskCookie, apiKey, socketCookie, options);
    }

    @Override
    public void onError(final String msg) {

    }

    @Override
    public void onClose() {
        chatInterface.onReconnecting();
    }

    @Override
    public void onOpen()	{
        chatInterface.onConnected();
    }

}
