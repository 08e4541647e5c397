/*
 * On token success, passes an Authorization entry built from Zoho-oauthtoken and the token to the
 * view model's transfer of the chat with the held id; a failed token request ends without any
 * call.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import java.util.HashMap;

public final class TokenIdCallback implements ZDPortalCallback.ZDPortalTokenCallback {
    public final ChatViewModel owner;
    public final String chatId;

    public TokenIdCallback(ChatViewModel owner, String chatId) {
        this.owner = owner;
        this.chatId = chatId;
    }

    @Override
    public void onTokenSuccess(String authToken) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("Authorization", "Zoho-oauthtoken " + authToken);
        owner.transferChat(paramMap, chatId);
    }

    @Override
    public void onException(ZDPortalException e) {
    }
}
