/*
 * On click, passes the message's chat index to goForPage on the interaction listener of the
 * SyncViewHolder it was built with, read at click time.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;

import com.zoho.desk.conversation.pojo.ZDMessage;

public class GoToPageClickListener implements View.OnClickListener {
    public final SyncViewHolder holder;
    public final ZDMessage message;

    public GoToPageClickListener(SyncViewHolder holder, ZDMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        holder.interactionListener.goForPage(message.getChat().getIndex());
    }
}
