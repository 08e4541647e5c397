/*
 * A MessageActionListener that does nothing: both action methods are empty, getSelectedMessage
 * returns null, and the holder argument is ignored; it is the callback handed to card carousels.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import com.zoho.desk.conversation.pojo.ZDMessage;

public class EmptyMessageCallback implements MessageActionListener {
    public EmptyMessageCallback(ChatMessageViewHolder holder) {
    }

    @Override
    public void onMessageAction(ZDMessage message, int position, String layoutId) {
    }

    @Override
    public void removeItem(int index) {
    }

    @Override
    public ZDMessage getSelectedMessage() {
        return null;
    }
}
