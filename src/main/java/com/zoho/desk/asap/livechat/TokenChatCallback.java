/*
 * Once a portal auth token arrives, builds a parameter map with an Authorization entry of
 * Zoho-oauthtoken plus the token and asks the view model to skip the held chat; a token failure is
 * dropped.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.conversation.pojo.ZDChat;

import java.util.HashMap;

public final class TokenChatCallback implements ZDPortalCallback.ZDPortalTokenCallback {
    public final ChatViewModel owner;
    public final ZDChat chat;

    public TokenChatCallback(ChatViewModel owner, ZDChat chat) {
        this.owner = owner;
        this.chat = chat;
    }

    @Override
    public void onTokenSuccess(String authToken) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("Authorization", "Zoho-oauthtoken " + authToken);
        owner.skipChat(chat, paramMap);
    }

    @Override
    public void onException(ZDPortalException e) {
    }
}
