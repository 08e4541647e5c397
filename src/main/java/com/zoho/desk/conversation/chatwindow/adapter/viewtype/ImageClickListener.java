/*
 * Reports an image tap to a MessageActionListener as the "IMAGE" action, with the message and
 * adapter position captured at construction.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;

import com.zoho.desk.conversation.chatwindow.adapter.MessageActionListener;
import com.zoho.desk.conversation.pojo.ZDMessage;

public class ImageClickListener implements View.OnClickListener {

    public final MessageActionListener adapter;
    public final ZDMessage message;
    public final int position;

    public ImageClickListener(MessageActionListener adapter, ZDMessage message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is the one fixed when the listener was built, so it can be stale if the
        // list has shifted since.
        adapter.onMessageAction(message, position, "IMAGE");
    }
}
