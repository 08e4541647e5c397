package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;

import com.zoho.desk.conversation.chatwindow.adapter.MessageActionListener;
import com.zoho.desk.conversation.pojo.ZDMessage;

/**
 * Click listener that reports an audio action for one message.
 */
public class AudioClickListener implements View.OnClickListener {
    public final MessageActionListener adapter;
    public final ZDMessage message;
    public final int position;

    public AudioClickListener(MessageActionListener adapter, ZDMessage message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Sends the message and the position captured at construction with the action "AUDIO"; the
        // position does not follow later moves of the row.
        this.adapter.onMessageAction(this.message, this.position, "AUDIO");
    }
}
