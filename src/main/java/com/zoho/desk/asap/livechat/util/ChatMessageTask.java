package com.zoho.desk.asap.livechat.util;

import com.zoho.desk.asap.livechat.chatinterface.MessageListener;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import io.reactivex.functions.Action;

import java.util.ArrayList;

/**
 * Each run builds Action new ZDMessage from the stored chat and layouts and passes it to the listener,
 * so repeated runs deliver separate messages.
 */
public class ChatMessageTask implements Action {

    public final ZDChat chat;
    public final ArrayList layouts;
    public final MessageListener chatInterface;

    public ChatMessageTask(final ZDChat chat, final ArrayList layouts, final MessageListener chatInterface) {
        this.chat = chat;
        this.layouts = layouts;
        this.chatInterface = chatInterface;
    }

    @Override
    public void run() throws Exception {
        ZDMessage message = new ZDMessage();
        message.setChat(chat);
        message.setLayouts(layouts);
        chatInterface.onMessage(message);
    }
}
