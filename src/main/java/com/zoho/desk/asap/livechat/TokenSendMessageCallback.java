/*
 * Rates a message once a portal token arrives. The token becomes an Authorization entry prefixed
 * with Zoho-oauthtoken, which is passed to the view model's rating call with the held chat id and
 * message. Token failures are ignored, so no rating is attempted then.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.HashMap;

public final class TokenSendMessageCallback implements ZDPortalCallback.ZDPortalTokenCallback {
    public final ChatViewModel owner;
    public final String chatId;
    public final ZDMessage message;

    public TokenSendMessageCallback(ChatViewModel owner, String chatId, ZDMessage message) {
        this.owner = owner;
        this.chatId = chatId;
        this.message = message;
    }

    @Override
    public void onTokenSuccess(String authToken) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("Authorization", "Zoho-oauthtoken " + authToken);
        owner.rateMessage(chatId, message, paramMap);
    }

    @Override
    public void onException(ZDPortalException e) {
    }
}
