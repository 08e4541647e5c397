/*
 * Turns a fetched portal token into an Authorization entry prefixed with Zoho-oauthtoken and
 * starts a chat through the view model; token errors are ignored.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import java.util.HashMap;

public final class TokenFetchCallback implements ZDPortalCallback.ZDPortalTokenCallback {
    public final ChatViewModel owner;

    public TokenFetchCallback(ChatViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onTokenSuccess(String authToken) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("Authorization", "Zoho-oauthtoken " + authToken);
        owner.initiateChat(paramMap);
    }

    @Override
    public void onException(ZDPortalException e) {
    }
}
