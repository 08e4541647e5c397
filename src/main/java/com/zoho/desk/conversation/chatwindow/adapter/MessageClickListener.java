/*
 * Stores the message given at construction; a click reads that message's chat and changes nothing
 * else.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;

import com.zoho.desk.conversation.pojo.ZDMessage;

public class MessageClickListener implements View.OnClickListener {

    public final ZDMessage message;

    public MessageClickListener(MessageViewHolder messageViewHolder, ZDMessage message) {
        this.message = message;
    }
    @Override
    public void onClick(View view) {
        message.getChat();
    }
}
