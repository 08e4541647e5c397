/*
 * On click, passes the stored message, the message before it, the holder's inflater and
 * chatListener, and the container to f_2.showRetryOrRemoveSheet with false as the last argument.
 * FileMessageViewHolder makes the same call for its error icon, but with true and its chatWindow.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.zoho.desk.conversation.pojo.ZDMessage;

public class AttachmentClickListener implements View.OnClickListener {

    public final ZDMessage message;
    public final ZDMessage otherMessage;
    public final MessageViewHolder adapter;
    public final LinearLayout container;

    public AttachmentClickListener(MessageViewHolder messageViewHolder, ZDMessage message, ZDMessage otherMessage, LinearLayout container) {
        this.adapter = messageViewHolder;
        this.message = message;
        this.otherMessage = otherMessage;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        f.c.a.c.t.f_2.showRetryOrRemoveSheet(message, otherMessage, adapter.inflater, container, adapter.chatListener, false);
    }
}
