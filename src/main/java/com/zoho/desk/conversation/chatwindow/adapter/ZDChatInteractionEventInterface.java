/*
 * Callbacks through which the chat window hands user actions to its host. ChatFragment implements
 * them, passing sends, skips, ratings, uploads and paging to ChatViewModel.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDMessageType;

import java.util.ArrayList;

/**
 * Implemented by the host of the chat window: the window hands it what the user does.
 */
public interface ZDChatInteractionEventInterface {
    void goForPage(long index);

    void notifyAvailableData(ArrayList<ZDMessage> messages);

    void onMessageItemSubmitted(ZDMessage message, ZDMessageType type);

    /**
     * In ChatFragment, layoutId names one of the message's layouts or, when none matches, the
     * attachment's file name.
     */
    void downloadAttachment(ZDMessage message, String layoutId);

    void uploadAttachment(String acceptedTypes, ZDMessage message);

    void cancelUpload(String messageId);

    void giveRating(String rating, ZDMessage message);

    void openKb(String permalink);

    void submitTicket(ZDMessage message, String subject, String description);

    boolean isSaleIqEnabled();

    void openSaleIqChat();
}
