/*
 * Reinitiates the chat once a portal token arrives, sending an Authorization entry of
 * Zoho-oauthtoken followed by the token. The held SDK reference is not read here, and token
 * exceptions are ignored.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public final class TokenSdkCallback implements ZDPortalCallback.ZDPortalTokenCallback {
    public final ChatViewModel owner;
    public final ZohoDeskPortalSDK sdk;

    public TokenSdkCallback(ChatViewModel owner, ZohoDeskPortalSDK sdk) {
        this.owner = owner;
        this.sdk = sdk;
    }

    @Override
    public void onTokenSuccess(String authToken) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("Authorization", "Zoho-oauthtoken " + authToken);
        owner.reinitiateChat(paramMap);
    }

    @Override
    public void onException(ZDPortalException e) {
    }
}
